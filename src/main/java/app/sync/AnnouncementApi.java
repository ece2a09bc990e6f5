/*
 * Calls the announcement endpoints of the api client inherited from ApiBase, stamping each request
 * with app system type "2" and the installed app version name.
 */
package app.sync;

import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.net.Announcement;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import util.CommonUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementApi extends ApiBase {

    /**
     * The caller's map is modified in place. Both keys are added to it, replacing any existing
     * values, before it is passed on.
     */
    public Observable<ResBase<PageList<Announcement>>> fetchAnnouncements(Map<String, Object> params){
        params.put("appSystemType", "2");
        params.put("appVersion", CommonUtils.getVersionName(App.getInstance()));
        return api.getAnnouncementList(params);
    }

    /**
     * Uses a fresh map, with createId sent under the key id.
     */
    public Observable<ResBase<LatestAnnouncement>> fetchLatestAnnouncement(int createId){
        Map<String, Object> params = new HashMap<>();
        params.put("id", createId);
        params.put("appSystemType", "2");
        params.put("appVersion", CommonUtils.getVersionName(App.getInstance()));
        return api.getLatestAnnouncement(params);
    }

}
