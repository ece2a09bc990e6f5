package app.presenter;

import base.ActivityContext;
import app.sync.ApiEmpty;

/**
 * Adds only an ApiEmpty instance to the inherited EmailPresenter behavior.
 */
public class DeviceModelPresenter extends EmailPresenter<Object> {
    private ApiEmpty emptyApi;

    public DeviceModelPresenter(ActivityContext from) {
        super(from);
        emptyApi = new ApiEmpty();
    }
}
