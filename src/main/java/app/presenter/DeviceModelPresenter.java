/*
 * Extends EmailPresenter for a StringResultView, adding only an ApiEmpty instance built in the
 * constructor.
 */
package app.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.ApiEmpty;

public class DeviceModelPresenter extends EmailPresenter<view.StringResultView> {
    private ApiEmpty emptyApi;

    public DeviceModelPresenter(LifecycleProvider from) {
        super(from);
        emptyApi = new ApiEmpty();
    }
}
