/*
 * Fetches a plan's button layout from the server and sends button keys to a BLE device as a chain
 * of 0x0e packets. sendButtonKeys packs the keys into packets, adds a BleManager listener that
 * flags acknowledgements, then writes the packets one at a time through writeToFirst, waiting for
 * each acknowledgement before sending the next. The listener and the send loop share only the
 * AtomicBoolean flag. The listener is removed before one Boolean is emitted.
 */
package app.sync;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.ByteList;
import calbetec.util.HexUtils;
import util.CommonUtils;
import calbetec.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleApi extends ApiBase {

    //获取坑位按钮
    public Observable<ResBase<PlanAllWn>> getPlanAllWn(String planId) {
        return api.queryPlanAllWn(planId);
    }

    //坑位数据发送
    public Observable<Boolean> sendButtonKeys(List<ButtonKey> bks) {
        // All packing, writing and waiting runs inside subscribe. The subscribing thread blocks
        // for up to 3 seconds per packet, so callers should subscribe off the main thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //数据整理
                List<byte[]> packets = new ArrayList<>();
                ByteList temp = new ByteList();
                for (ButtonKey v : bks) {
                    // Keys are grouped five to a packet, three bytes each, for a 15-byte payload.
                    // For example, 12 keys give packets of 5, 5 and 2 keys.
                    if (temp.size() == 5) {
                        packets.add(PacketUtil.buildPacket((byte) 0x0e, temp.toByteArray()));
                        temp.clear();
                    }
                    // The bytes are the index, then the switch flag in bit 4 with bits 8–11 of the
                    // code in the low nibble, then the code's low byte. For example, code 0x1A3
                    // with the switch on gives 0x11, 0xA3.
                    temp.add(new byte[]{(byte) v.getIndex(), (byte) (((v.isButtonSwitch()?1:0) << 4) | ((v.getCode() >> 8) & 0xf)), (byte) (v.getCode() & 0xff)});


                }
                if (!temp.isEmpty()) {
                    packets.add(PacketUtil.buildPacket((byte) 0x0e, temp.toByteArray()));
                }
                for (byte[] packet : packets) {
                    Logger.logMessage("坑位数据整理结果:" + HexUtils.bytesToHex(packet));
                }
                // An AtomicBoolean so the listener can set it from inside the anonymous class.
                final AtomicBoolean stat = new AtomicBoolean(false);
                BleDeviceListener listener = new BleDeviceListener() {
                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] data) {
                        if (type == BLEDATATYPE.NOTIFY) {
                            if (data != null && data.length >= 18) {
                                // Only a notification of at least 18 bytes counts as an
                                // acknowledgement. Its second byte must echo command 0x0e and its
                                // fourth byte must be non-zero.
                                if (data[1] == 0x0e && data[3] != 0) {
                                    stat.set(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {

                    }

                    @Override
                    public void onDeviceFound(BleDevice v) {

                    }
                };
                // The listener is added before any write, so an acknowledgement that arrives
                // quickly is not missed.
                BleManager.getInstance().addListener(listener);

                //串行化执行，前一个发送后需要等待蓝牙返回才能发送后一个
                for (byte[] packet : packets) {
                    // The flag is cleared per packet, so an acknowledgement of the previous packet
                    // cannot count for this one.
                    stat.set(false);
                    long t = System.currentTimeMillis();
                    boolean r = BleManager.getInstance().writeToFirst(packet);
                    if (!r)
                        break;
                    //等待返回
                    while (true) {
                        // Busy-polls the flag until it is set or 3000 ms have passed since the
                        // write began.
                        if (System.currentTimeMillis() - t < 3000) {
                            if (stat.get()) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // A timeout or a failed write stops the chain, leaving the flag false.
                    if (!stat.get()) {
                        break;
                    }
                    // Pauses 50 ms between acknowledged packets.
                    CommonUtils.sleepMillis(50);
                }
                BleManager.getInstance().removeListener(listener);
                // Emits true only if every packet was acknowledged. An empty key list sends
                // nothing and emits false.
                emitter.onNext(stat.get());
                emitter.onComplete();
            }
        });
    }
}
