/*
 * Adds to the BLE-listening presenter base an ApiStub instance and a fixed pageLimit of 1000 that
 * each subclass inherits.
 */
package app.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.ApiStub;
import view.BaseView;

public class BaseListPresenter<V extends BaseView> extends BleBasePresenter<V> {
    public ApiStub apiStub=new ApiStub();
    public final int pageLimit=1000;
    public BaseListPresenter(LifecycleProvider context) {
        super(context);
    }
}
