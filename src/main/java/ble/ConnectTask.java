/*
 * Runnable posted by BleManager.connect after a 200 ms delay; it starts the FastBle connection
 * with a fresh ConnectCallback.
 */
package ble;

public class ConnectTask implements Runnable{
    public final BleManager manager;
    public final String mac;
    public ConnectTask(BleManager manager,String mac){
        this.manager = manager;
        this.mac = mac;
    }
    @Override
    public void run() {
        com.clj.fastble.BleManager.getInstance().connect(mac, new ConnectCallback(this));
    }
}
