/*
 * Loads pages of announcements and the latest details for one announcement through
 * AnnouncementApi, passing each response to AnnouncementView. Both requests run on the IO
 * scheduler, are bound to the lifecycle provider and deliver on the main thread. A result that
 * arrives with no attached view is dropped. A failure becomes errorResult() and goes to the same
 * view callback as a success, so the view tells them apart by the response content rather than
 * through a separate error method.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.Announcement;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.sync.AnnouncementApi;
import view.AnnouncementView;

public class AnnouncementPresenter extends BasePresenter<AnnouncementView> {

    public AnnouncementApi announcementRepo = new AnnouncementApi();

    public AnnouncementPresenter(LifecycleProvider context) {
        super(context);
    }

    /**
     * With a non-null page list, asks for its next page at its page size; with null, neither
     * pageNum nor pageSize is sent.
     */
    public void loadAnnouncements(PageList announcementPageList) {
        Map<String, Object> params = new HashMap<>();
        if (announcementPageList != null) {
            params.put("pageNum", announcementPageList.getNextPage());
            params.put("pageSize", announcementPageList.getPageSize());
        }
        announcementRepo.fetchAnnouncements(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PageList<Announcement>>>() {
            @Override
            public void accept(ResBase<PageList<Announcement>> pageListResBase) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAnnouncementsLoaded(pageListResBase);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                // The throwable is discarded here; only the generic error result reaches the view.
                view.onAnnouncementsLoaded(errorResult());
            }
        });
    }

    /**
     * announcement must be non-null because its id is read before any request is built. It is
     * passed back unchanged, so the view knows which item the response belongs to.
     */
    public void loadLatestAnnouncement(final Announcement announcement) {
        announcementRepo.fetchLatestAnnouncement(announcement.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<LatestAnnouncement>>() {
                    @Override
                    public void accept(ResBase<LatestAnnouncement> latestAnnouncementResBase) throws Exception {
                        if(view == null) {
                            return;
                        }
                        view.onLatestAnnouncementLoaded(latestAnnouncementResBase, announcement);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view == null) {
                            return;
                        }
                        view.onLatestAnnouncementLoaded(errorResult(), announcement);
                        throwable.printStackTrace();
                    }
                });

    }
}
