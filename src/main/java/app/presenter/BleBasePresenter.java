package app.presenter;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.BleStateApi;
import ble.BleDeviceListener;
import ble.BleManager;
import view.BaseView;

public class BleBasePresenter<V extends BaseView> extends BasePresenter<V> implements BleDeviceListener {
    public BleManager bleManager;
    public BleStateApi bleStateApi=new BleStateApi();
    public BleBasePresenter(LifecycleProvider context) {
        super(context);
        // Every instance registers with the shared BleManager when it is constructed, and leaves it
        // when its view detaches. The listener methods below do nothing here, so subclasses
        // override the ones they need.
        bleManager=BleManager.getInstance();
        bleManager.addListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        bleManager.removeListener(this);
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {

    }

    @Override
    public void onData(String macAddress, BLEDATATYPE dataType, byte[] data) {

    }

    @Override
    public void onState(String macAddress, BTSTATE state) {

    }
}
