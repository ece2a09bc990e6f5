/*
 * Stand-in for the device maker's OTA library class bluetooth.OtaHelper, not the real library
 * (which can't be had): only the members ActOta calls. It sends a firmware file to the connected
 * device over the app's own BLE link, through ble.BleManager's write queue (FastBle write to
 * characteristic 0xAE3B of service 0xAE3A) and reads the device's answers from the notifications
 * that ble.BleManager passes on (characteristic 0xAE3C).
 *
 * Framing (defined for this stand-in, since the maker's protocol can't be had). Every frame is 20
 * bytes, in both directions:
 *   [0]     0xA5 (never 0xAA, so no frame is taken for an app packet)
 *   [1]     frame type: 0x01 START, 0x02 DATA, 0x03 END (a reply carries the type it answers)
 *   [2..4]  sequence number, big-endian (DATA: chunk number from 0; START and END: 0)
 *   [5]     payload length n (at most 13)
 *   [6..]   payload, zero padded up to [18]
 *   [19]    sum of bytes [0..18], mod 256
 * START payload: image length (4 bytes) and CRC-32 of the image (4 bytes), both big-endian.
 * DATA payload: the next 13 (the last one: up to 13) bytes of the image.
 * END payload: none.
 * The device answers START and END with payload [status]; it answers a DATA frame only when it
 * refuses it. Status 0 = OK, 1 = bad frame, 2 = chunk out of sequence, 3 = length differs from
 * START, 4 = CRC-32 differs, 5 = no START before. After an END answered with 0 the device keeps
 * the image and restarts, which drops the link.
 *
 * Callback use, as ActOta reads it: onDeviceFound(device, 1) once the link is up and
 * onDeviceFound(device, 0) when it fails or drops; onStop() when sending starts (ActOta logs it as
 * "OTA start"); onProgress(0, percent) while the image is sent and onProgress(1, 100) when the
 * device has checked it; onStart() when the update is done (ActOta logs it as "OTA stop" and marks
 * success); onResult(code, message) when the update fails: code 1 = not connected, 2 = firmware
 * file unreadable, 3 = a write failed, 4 = the device did not answer, 10 + status = the device
 * refused a frame. Every callback runs on the main thread.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import ble.BleDeviceListener;
import ble.BleManager;

public class OtaHelper {
    private static final int STATE_IDLE = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2, STATE_SENDING = 3;
    private static final int CHUNK = 13;
    private static OtaHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Connector connector = new Connector();
    /** Write results (WRITEOK / WRITEFAIL with the frame written) and the device's 0xA5 answers. */
    private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private volatile BluetoothCallback callback;
    private volatile BluetoothDevice target;
    private volatile BluetoothDevice connectedDevice;
    private volatile int state = STATE_IDLE;

    private final BleDeviceListener listener = new BleDeviceListener() {
        @Override
        public void onDeviceFound(BleDevice device) {
        }

        @Override
        public void onData(String mac, BLEDATATYPE type, byte[] data) {
            BluetoothDevice t = target;
            if (state != STATE_SENDING || t == null || !t.getAddress().equals(mac) || data == null) return;
            if (type == BLEDATATYPE.WRITEOK || type == BLEDATATYPE.WRITEFAIL
                    || (type == BLEDATATYPE.NOTIFY && data.length == 20 && data[0] == (byte) 0xA5)) {
                events.add(new Object[]{type, data});
            }
        }

        @Override
        public void onState(String mac, BTSTATE s) {
            final BluetoothDevice t = target;
            if (t == null || !t.getAddress().equals(mac)) return;
            synchronized (OtaHelper.this) {
                if (s == BTSTATE.NOTIFYOK || s == BTSTATE.ATOTA) {
                    if (state == STATE_CONNECTING) {
                        connectedDevice = t;
                        state = STATE_CONNECTED;
                        post(() -> callback.onDeviceFound(t, 1));
                    }
                } else if (s == BTSTATE.CONNECTFAIL || s == BTSTATE.NOTIFYFAIL
                        || s == BTSTATE.DISCONNECTED || s == BTSTATE.DISCONNECTEDBYUSER) {
                    if (state != STATE_IDLE) {
                        connectedDevice = null;
                        state = STATE_IDLE;
                        post(() -> callback.onDeviceFound(t, 0));
                    }
                }
            }
        }
    };

    public static synchronized OtaHelper getInstance(Context context) {
        if (instance == null) instance = new OtaHelper();
        return instance;
    }

    private OtaHelper() {
        BleManager.getInstance().addListener(listener);
    }

    public void setCallback(BluetoothCallback callback) {
        this.callback = callback;
    }

    public Connector getConnector() {
        return connector;
    }

    /** 0 idle, 1 connecting, 2 connected, 3 sending. */
    public int getState() {
        return state;
    }

    /** The device the link is up with, or null. */
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /** Brings up the link over ble.BleManager, or takes the one the app already has. */
    public class Connector {
        public void connect(final BluetoothDevice device) {
            synchronized (OtaHelper.this) {
                connectLocked(device);
            }
        }

        private void connectLocked(final BluetoothDevice device) {
            target = device;
            if (BleManager.getInstance().isConnected(device.getAddress())) {
                connectedDevice = device;
                state = STATE_CONNECTED;
                post(() -> callback.onDeviceFound(device, 1));
                return;
            }
            state = STATE_CONNECTING;
            int r = BleManager.getInstance().connect(device.getAddress());
            // 0 and 3 report no connect to come (null MAC; already connected meanwhile).
            if (r == 3) {
                connectedDevice = device;
                state = STATE_CONNECTED;
                post(() -> callback.onDeviceFound(device, 1));
            } else if (r == 0) {
                state = STATE_IDLE;
                post(() -> callback.onDeviceFound(device, 0));
            }
        }
    }

    /** Sends the image at path on a thread of its own; the outcome comes through the callback. */
    public synchronized void sendFirmware(final String path) {
        final BluetoothDevice device = connectedDevice;
        if (device == null || state != STATE_CONNECTED) {
            post(() -> callback.onResult(1, "device not connected"));
            return;
        }
        state = STATE_SENDING;
        new Thread(() -> transfer(device.getAddress(), path), "OtaHelper").start();
    }

    private void transfer(String mac, String path) {
        byte[] image;
        try {
            image = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            fail(2, "firmware file unreadable: " + e.getMessage());
            return;
        }
        events.clear();
        post(() -> callback.onStop());
        CRC32 crc = new CRC32();
        crc.update(image);
        long c = crc.getValue();
        int n = image.length;
        byte[] start = frame(0x01, 0, new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n,
                (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
        if (!write(mac, start) || !answered(0x01)) return;
        int chunks = (n + CHUNK - 1) / CHUNK;
        int lastPercent = -1;
        for (int i = 0; i < chunks; i++) {
            byte[] data = Arrays.copyOfRange(image, i * CHUNK, Math.min(n, (i + 1) * CHUNK));
            if (!write(mac, frame(0x02, i, data))) return;
            final int percent = (i + 1) * 100 / chunks;
            if (percent != lastPercent) {
                lastPercent = percent;
                post(() -> callback.onProgress(0, percent));
            }
        }
        if (!write(mac, frame(0x03, 0, new byte[0])) || !answered(0x03)) return;
        settle();
        post(() -> callback.onProgress(1, 100));
        post(() -> callback.onStart());
    }

    /** Queues one frame and waits for its write result; a refusal from the device also ends it. */
    private boolean write(String mac, byte[] frame) {
        if (state != STATE_SENDING || !BleManager.getInstance().writeByMac(mac, frame)) {
            fail(3, "write failed");
            return false;
        }
        while (true) {
            Object[] e = next();
            if (e == null) {
                fail(4, "no write result");
                return false;
            }
            byte[] data = (byte[]) e[1];
            if (e[0] == BLEDATATYPE.NOTIFY) {
                if (data[6] != 0) {
                    fail(10 + data[6], "device refused frame type " + data[1] + ", status " + data[6]);
                    return false;
                }
            } else if (Arrays.equals(data, frame)) {
                if (e[0] == BLEDATATYPE.WRITEOK) return true;
                fail(3, "write failed");
                return false;
            }
        }
    }

    /** Waits for the device's answer to a START or END frame. */
    private boolean answered(int type) {
        while (true) {
            Object[] e = next();
            if (e == null) {
                fail(4, "device did not answer");
                return false;
            }
            byte[] data = (byte[]) e[1];
            if (e[0] == BLEDATATYPE.NOTIFY && (data[1] & 0xFF) == type) {
                if (data[6] == 0) return true;
                fail(10 + data[6], "device refused frame type " + type + ", status " + data[6]);
                return false;
            }
        }
    }

    /** The next event, or null after 5 s (ble.BleManager gives up on a write after 4 x 300 ms). */
    private Object[] next() {
        try {
            return state == STATE_SENDING ? events.poll(5, TimeUnit.SECONDS) : null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Reports a failed update; code 1 when the link is gone meanwhile. */
    private void fail(int code, String message) {
        final int c = state == STATE_IDLE ? 1 : code;
        final String m = state == STATE_IDLE ? "device not connected" : message;
        settle();
        post(() -> callback.onResult(c, m));
    }

    /** Sending is over; the link stays as it is. */
    private synchronized void settle() {
        if (state == STATE_SENDING) state = STATE_CONNECTED;
    }

    private static byte[] frame(int type, int seq, byte[] payload) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xA5;
        f[1] = (byte) type;
        f[2] = (byte) (seq >> 16);
        f[3] = (byte) (seq >> 8);
        f[4] = (byte) seq;
        f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        byte sum = 0;
        for (int i = 0; i < 19; i++) sum += f[i];
        f[19] = sum;
        return f;
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
