/*
 * Callback contract delivering a paged announcement list and the latest announcement, each wrapped
 * in a ResBase result.
 */
package view;

import com.synevia.calbetec.beans.net.Announcement;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

public interface AnnouncementView extends BaseView {
    void onAnnouncementsLoaded(ResBase<PageList<Announcement>> result);

    /**
     * The Announcement arrives as a separate argument next to the ResBase payload.
     */
    void onLatestAnnouncementLoaded(ResBase<LatestAnnouncement> res,Announcement announcement);
}
