/*
 * Stand-in for the app's BLE device (a light-and-sound box), not the real device or its
 * firmware. A small working replacement for tests under Robolectric 4.18.1: it plugs into
 * Robolectric's Bluetooth shadows, shows up in a BLE scan with service UUID 0xAF30 while it holds
 * no link (it takes one), offers GATT service 0xAE3A with the write characteristic 0xAE3B and the
 * notify characteristic 0xAE3C (with its 0x2902 descriptor), and answers the app's packets from
 * its own state.
 *
 * Packets, both ways (ble.PacketUtil): [0]=0xAA, [1]=command, [2]=payload length,
 * [3..]=payload (zero padded), last byte = sum of all bytes before it (mod 256). The device's own
 * The advertisement carries the type as manufacturer data (FF FF, type). The device's own
 * packets are 18 bytes for type 01 01 and 20 bytes for every other type
 * (calbetec.util.DeviceCommands.packetLength). A write with an empty payload is a query; a write
 * with a payload sets the value. Every reply carries the command it answers; the replies are
 * listed at {@link #handlePacket}. A ringing alarm is reported unasked as 83 [1, index]: the
 * app code that turns a notification into ENEVBUS.ALARMSTATECHANGE is not in the sources, so
 * this report is the stand-in's choice, in the alarm command range (80 count, 81 alarm, 82 delete,
 * 84 stop), and the same as its answer to the 83 status query.
 *
 * Frames starting with 0xA5 are firmware-update frames of the bluetooth.OtaHelper stand-in; their
 * layout is described at the top of stubs/java/bluetooth/OtaHelper.java. The device keeps the
 * received image (getOtaImage) and restarts (drops the link) after a
 * complete, correct image.
 *
 * Use: StubDevice d = StubDevice.install(context, "C0:00:00:00:00:01", "Speaker", new byte[]{5, 1});
 * before the app scans; then the test reads the device state with the getters, makes the device
 * ring with ringAlarm(index), and takes it away with remove(). Calls from the app arrive on the
 * app's BLE writer thread; notifications reach the app through FastBle on the main looper, so a
 * test must let the main looper run (shadowOf(getMainLooper()).idle()) while it waits.
 */
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

@SuppressLint("MissingPermission")
public class StubDevice {
    public static final UUID ADVERTISED = UUID.fromString("0000af30-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE = UUID.fromString("0000ae3a-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ae3b-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ae3c-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ScanResult scanResult;
    private final String mac, name;
    private final byte[] type;
    private final int packetLength;

    // Link
    private BluetoothGatt gatt;
    private Link link;
    private boolean removed;

    // State the app reads and writes
    private int[] firmware = {1, 6, 4};
    private String classicMac;
    private byte[] boundUser;
    private int power = 1;
    private int soundLevel = 1;
    private boolean playing;
    private int volume = 50;
    private int battery = 80;
    private int charging;
    private int btAudio;
    private int setting0C = 40;
    private byte[] led = {1};
    private boolean lightOn;
    private int brightness = 50;
    private byte[] colour62 = {2, 1, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0, 0, 0, 0};
    private byte[] colour63 = {(byte) 0xFF, 0, 0, 0, (byte) 255};
    private long timerEnd;
    private byte[] time;
    private final TreeMap<Integer, int[]> keys = new TreeMap<>();
    private final List<byte[]> alarms = new ArrayList<>();
    private final TreeMap<Integer, byte[]> scenes = new TreeMap<>();
    private int runningScene = -1;
    private int ringing = -1;
    private final List<byte[]> received = new ArrayList<>();

    // Firmware update
    private int otaExpectedLength = -1;
    private long otaExpectedCrc;
    private int otaNextSeq;
    private final ByteArrayOutputStream otaBuffer = new ByteArrayOutputStream();
    private byte[] otaImage;
    private boolean restartPending;

    private StubDevice(Context context, String mac, String name, byte[] type) {
        this.adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        this.mac = mac;
        this.name = name;
        this.type = type.clone();
        this.classicMac = mac;
        this.packetLength = type.length == 2 && type[0] == 1 && type[1] == 1 ? 18 : 20;
        // Type 05 01 comes with its button keys, switched on: three groups of nine (the app's key pages,
        // GParams.divButtonKeys(3), index = group * 9 + position), key i holding sound code i; with
        // none, the app's status read (command 0E) never completes.
        if (type.length == 2 && type[0] == 5 && type[1] == 1) {
            for (int i = 1; i <= 27; i++) keys.put(i, new int[]{i, 1, i});
        }
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x30, (byte) 0xAF}, 0, 7);
        // Manufacturer data (company id FFFF, the test id) carrying the device type: the app sends
        // the scan record as the bind code, from which the server reads the type.
        record.write(new byte[]{5, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, type[0], type[1]}, 0, 6);
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes, 0, nameBytes.length);
        scanResult = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
    }

    /**
     * Makes the device visible to scans started from now on and connectable by GATT. type is the
     * device type (two bytes, see calbetec.util.DeviceTypes); it sets the packet length.
     */
    public static StubDevice install(Context context, String mac, String name, byte[] type) {
        StubDevice d = new StubDevice(context, mac, name, type);
        d.advertise(true);
        shadowOf(d.device).setGattConnectionInterceptor(d::onNewGatt);
        return d;
    }

    /** Takes the device away: the link drops, scans no longer find it and connects never complete. */
    public void remove() {
        synchronized (this) {
            removed = true;
        }
        disconnect();
        advertise(false);
    }

    /** Scans started from now on find the device, or not: it takes one link and does not advertise while it holds it. */
    private void advertise(boolean on) {
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
        if (on) results.add(scanResult);
        else results.remove(scanResult);
    }

    /** Drops the link from the device's side (as when it is switched off or restarts). */
    public void disconnect() {
        BluetoothGatt g;
        synchronized (this) {
            g = gatt;
        }
        if (g != null) shadowOf(g).notifyDisconnection(mac);
    }

    /** The alarm at position index starts ringing: an unsolicited 0x83 [1, index] goes to the app. */
    public void ringAlarm(int index) {
        synchronized (this) {
            ringing = index;
        }
        send(0x83, new byte[]{1, (byte) index});
    }

    // ====== GATT ======

    private void onNewGatt(BluetoothGatt g) {
        synchronized (this) {
            if (removed || link != null) return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(g);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        Link l = new Link(shadow.getGattCallback(), g, notify);
        shadow.setGattCallback(l);
        synchronized (this) {
            gatt = g;
            link = l;
            advertise(false);
        }
        shadow.notifyConnection(mac);
    }

    /** The app's GATT callback, wrapped: every event is passed on; writes also reach the device. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;
        final BluetoothGatt g;
        final BluetoothGattCharacteristic notify;
        volatile boolean notifying;

        Link(BluetoothGattCallback app, BluetoothGatt g, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.g = g;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (StubDevice.this) {
                    if (link == this) {
                        link = null;
                        gatt = null;
                        if (!removed) advertise(true);
                    }
                }
            }
            app.onConnectionStateChange(gt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gt, int status) {
            app.onServicesDiscovered(gt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CLIENT_CONFIG) && descriptor.getCharacteristic().getUuid().equals(NOTIFY)) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic ch, int status) {
            byte[] value = ch.getValue();
            // The write response first, then the device acts and notifies, as over the air.
            app.onCharacteristicWrite(gt, ch, status);
            if (ch.getUuid().equals(WRITE) && value != null) receive(value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gt, BluetoothGattCharacteristic ch) {
            app.onCharacteristicChanged(gt, ch);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gt, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(gt, ch, value);
        }

        void notifyApp(byte[] value) {
            if (!notifying) return;
            notify.setValue(value);
            app.onCharacteristicChanged(g, notify, value);
        }
    }

    private void send(int cmd, byte[] payload) {
        sendRaw(packet(cmd, payload));
    }

    private void sendRaw(byte[] bytes) {
        Link l;
        synchronized (this) {
            l = link;
        }
        if (l != null) l.notifyApp(bytes);
    }

    /** A packet of this device's length; as in ble.PacketUtil, payload beyond the room is cut. */
    private byte[] packet(int cmd, byte[] payload) {
        byte[] p = new byte[packetLength];
        p[0] = (byte) 0xAA;
        p[1] = (byte) cmd;
        p[2] = (byte) payload.length;
        System.arraycopy(payload, 0, p, 3, Math.min(payload.length, packetLength - 4));
        p[packetLength - 1] = sum(p, packetLength - 1);
        return p;
    }

    private static byte sum(byte[] b, int n) {
        byte s = 0;
        for (int i = 0; i < n; i++) s += b[i];
        return s;
    }

    // ====== Packets ======

    private void receive(byte[] bytes) {
        List<byte[]> replies = new ArrayList<>();
        synchronized (this) {
            received.add(bytes);
            if (bytes.length >= 2 && bytes[0] == (byte) 0xA5) {
                replies.add(handleOta(bytes));
            } else if (bytes.length >= 4 && bytes[0] == (byte) 0xAA && bytes[bytes.length - 1] == sum(bytes, bytes.length - 1)) {
                int len = Math.min(bytes[2] & 0xFF, bytes.length - 4);
                handlePacket(bytes, bytes[1] & 0xFF, Arrays.copyOfRange(bytes, 3, 3 + len), replies);
            }
        }
        for (byte[] r : replies) {
            if (r != null) sendRaw(r);
        }
        boolean restart;
        synchronized (this) {
            restart = restartPending;
            restartPending = false;
        }
        if (restart) disconnect();
    }

    /**
     * One packet from the app. Replies (payload in brackets, all with the command they answer):
     * 01 [power]; 02 [0, level] or, for types 05 01, 02 02 and 01 02, [0, level hi, level lo] (a level
     * set starts that sound playing, reported unasked as 04 [1] after the reply);
     * 03 [volume]; 04 [playing 0/1]; 06 []; 07 [classic audio 0/1]; 08 [battery, charging];
     * 09 uid → [1] when unbound or bound to the same uid (then bound), else [0]; 09 [] unbinds → [1];
     * 0A [fw patch, minor, major, classic MAC 6 bytes]; 0B [bound uid 4 bytes, or 0 0 0 0];
     * 0C [value]; 0E [] → [key count], then frames of up to 5 (18-byte packets: 4) triples
     * (index, switch<<4 | code>>8, code & FF); 0E triples → [1] (a write starting at index 1
     * replaces the whole key set); 0F [last LED setting]; 50 / 51 echo; 60 [light 0/1];
     * 61 [brightness]; 62 / 63 [last colour setting]; 70 [hours, minutes, seconds] → starts the
     * countdown, 70 [] → [remaining hours, minutes, seconds]; 71 → [1];
     * 80 → [alarm count], then one 81 packet per alarm (the payload the app wrote);
     * 81 alarm → stored at position (payload[0] & 0x0F) (appended when past the end), the packet
     * echoed; 82 [i] → the alarm at position i is deleted (the last one when i is past the end,
     * so that both of the app's delete patterns end as it expects), the packet echoed;
     * 83 → [1, ringing index] or [0]; 84 → ringing stops (reported unasked as 83 [0]), [] echoed;
     * 86 [] → [0] when no scene runs, else [index, 1]; 86 [0] stops the running scene;
     * 87 [index] runs a scene, 87 scene (13 bytes) stores it at payload[0]; both echoed;
     * 88 → [scene count], then one 88 packet per scene (the 87 payload the app wrote).
     * Other commands get no reply.
     */
    private void handlePacket(byte[] bytes, int cmd, byte[] p, List<byte[]> replies) {
        switch (cmd) {
            case 0x01:
                if (p.length > 0) power = p[0];
                replies.add(packet(cmd, new byte[]{(byte) power}));
                break;
            case 0x02:
                if (p.length == 2) soundLevel = p[1] & 0xFF;
                else if (p.length >= 3) soundLevel = (p[1] & 0xFF) << 8 | p[2] & 0xFF;
                replies.add(packet(cmd, wideLevel()
                        ? new byte[]{0, (byte) (soundLevel >> 8), (byte) soundLevel}
                        : new byte[]{0, (byte) soundLevel}));
                if (p.length >= 2) {
                    playing = true;
                    replies.add(packet(0x04, new byte[]{1}));
                }
                break;
            case 0x03:
                if (p.length > 0) volume = p[0] & 0xFF;
                replies.add(packet(cmd, new byte[]{(byte) volume}));
                break;
            case 0x04:
                if (p.length > 0) playing = p[0] != 0;
                replies.add(packet(cmd, new byte[]{(byte) (playing ? 1 : 0)}));
                break;
            case 0x06:
                replies.add(packet(cmd, new byte[0]));
                break;
            case 0x07:
                replies.add(packet(cmd, new byte[]{(byte) btAudio}));
                break;
            case 0x08:
                replies.add(packet(cmd, new byte[]{(byte) battery, (byte) charging}));
                break;
            case 0x09:
                if (p.length == 0) {
                    boundUser = null;
                    replies.add(packet(cmd, new byte[]{1}));
                } else if (boundUser == null || Arrays.equals(boundUser, p)) {
                    boundUser = p;
                    replies.add(packet(cmd, new byte[]{1}));
                } else {
                    replies.add(packet(cmd, new byte[]{0}));
                }
                break;
            case 0x0A: {
                byte[] r = new byte[9];
                r[0] = (byte) firmware[2];
                r[1] = (byte) firmware[1];
                r[2] = (byte) firmware[0];
                String[] parts = classicMac.split(":");
                for (int i = 0; i < 6; i++) r[3 + i] = (byte) Integer.parseInt(parts[i], 16);
                replies.add(packet(cmd, r));
                break;
            }
            case 0x0B:
                replies.add(packet(cmd, boundUser == null ? new byte[4] : boundUser));
                break;
            case 0x0C:
                if (p.length > 0) setting0C = p[0] & 0xFF;
                replies.add(packet(cmd, new byte[]{(byte) setting0C}));
                break;
            case 0x0E:
                if (p.length == 0) {
                    replies.add(packet(cmd, new byte[]{(byte) keys.size()}));
                    int perFrame = packetLength == 18 ? 4 : 5;
                    List<int[]> all = new ArrayList<>(keys.values());
                    for (int i = 0; i < all.size(); i += perFrame) {
                        List<int[]> part = all.subList(i, Math.min(all.size(), i + perFrame));
                        byte[] r = new byte[part.size() * 3];
                        for (int j = 0; j < part.size(); j++) {
                            int[] k = part.get(j);
                            r[j * 3] = (byte) k[0];
                            r[j * 3 + 1] = (byte) (k[1] << 4 | (k[2] >> 8 & 0x0F));
                            r[j * 3 + 2] = (byte) k[2];
                        }
                        replies.add(packet(cmd, r));
                    }
                } else {
                    if ((p[0] & 0xFF) == 1) keys.clear();
                    for (int i = 0; i + 2 < p.length; i += 3) {
                        int index = p[i] & 0xFF;
                        keys.put(index, new int[]{index, (p[i + 1] & 0xFF) >> 4, (p[i + 1] & 0x0F) << 8 | p[i + 2] & 0xFF});
                    }
                    replies.add(packet(cmd, new byte[]{1}));
                }
                break;
            case 0x0F:
                if (p.length > 0) led = p;
                replies.add(packet(cmd, led));
                break;
            case 0x50:
                time = p;
                replies.add(packet(cmd, p));
                break;
            case 0x51:
                replies.add(packet(cmd, p));
                break;
            case 0x60:
                if (p.length > 0) lightOn = p[0] != 0;
                replies.add(packet(cmd, new byte[]{(byte) (lightOn ? 1 : 0)}));
                break;
            case 0x61:
                if (p.length > 0) brightness = p[0] & 0xFF;
                replies.add(packet(cmd, new byte[]{(byte) brightness}));
                break;
            case 0x62:
                if (p.length > 0) colour62 = p;
                replies.add(packet(cmd, colour62));
                break;
            case 0x63:
                if (p.length > 0) colour63 = p;
                replies.add(packet(cmd, colour63));
                break;
            case 0x70: {
                if (p.length >= 3) timerEnd = System.currentTimeMillis() + ((p[0] & 0xFF) * 3600L + (p[1] & 0xFF) * 60 + (p[2] & 0xFF)) * 1000;
                long left = getTimerLeft();
                replies.add(packet(cmd, new byte[]{(byte) (left / 3600), (byte) (left / 60 % 60), (byte) (left % 60)}));
                break;
            }
            case 0x71:
                timerEnd = 0;
                replies.add(packet(cmd, new byte[]{1}));
                break;
            case 0x80:
                replies.add(packet(cmd, new byte[]{(byte) alarms.size()}));
                for (byte[] a : alarms) replies.add(packet(0x81, a));
                break;
            case 0x81:
                if (p.length > 1) {
                    int index = p[0] & 0x0F;
                    if (index < alarms.size()) alarms.set(index, p);
                    else alarms.add(p);
                    replies.add(bytes);
                }
                break;
            case 0x82:
                if (p.length > 0 && !alarms.isEmpty()) {
                    alarms.remove(Math.min(p[0] & 0xFF, alarms.size() - 1));
                }
                replies.add(bytes);
                break;
            case 0x83:
                replies.add(packet(cmd, ringing >= 0 ? new byte[]{1, (byte) ringing} : new byte[]{0}));
                break;
            case 0x84:
                // a ringing alarm that stops is reported like its start: 83 [0]
                if (ringing >= 0) replies.add(packet(0x83, new byte[]{0}));
                ringing = -1;
                replies.add(bytes);
                break;
            case 0x86:
                if (p.length > 0 && p[0] == 0) runningScene = -1;
                replies.add(packet(cmd, runningScene < 0 ? new byte[]{0} : new byte[]{(byte) runningScene, 1}));
                break;
            case 0x87:
                if (p.length == 1) runningScene = p[0] & 0xFF;
                else if (p.length > 1) scenes.put(p[0] & 0xFF, p);
                replies.add(bytes);
                break;
            case 0x88:
                replies.add(packet(cmd, new byte[]{(byte) scenes.size()}));
                for (byte[] s : scenes.values()) replies.add(packet(cmd, s));
                break;
            default:
                break;
        }
    }

    /** Types whose sound level takes two bytes (DeviceCommands.buildLevelCommand). */
    private boolean wideLevel() {
        return Arrays.equals(type, new byte[]{5, 1}) || Arrays.equals(type, new byte[]{2, 2}) || Arrays.equals(type, new byte[]{1, 2});
    }

    /** One firmware-update frame (layout in stubs/java/bluetooth/OtaHelper.java); null when no reply is due. */
    private byte[] handleOta(byte[] f) {
        int frameType = f[1] & 0xFF;
        int seq = f.length >= 5 ? (f[2] & 0xFF) << 16 | (f[3] & 0xFF) << 8 | f[4] & 0xFF : -1;
        int n = f.length >= 6 ? f[5] & 0xFF : -1;
        if (f.length != 20 || f[19] != sum(f, 19) || n > 13) return otaReply(frameType, seq, 1);
        byte[] payload = Arrays.copyOfRange(f, 6, 6 + n);
        switch (frameType) {
            case 0x01:
                if (n < 8) return otaReply(frameType, seq, 1);
                otaExpectedLength = (payload[0] & 0xFF) << 24 | (payload[1] & 0xFF) << 16 | (payload[2] & 0xFF) << 8 | payload[3] & 0xFF;
                otaExpectedCrc = ((payload[4] & 0xFFL) << 24) | (payload[5] & 0xFF) << 16 | (payload[6] & 0xFF) << 8 | payload[7] & 0xFF;
                otaNextSeq = 0;
                otaBuffer.reset();
                return otaReply(frameType, seq, 0);
            case 0x02:
                if (otaExpectedLength < 0) return otaReply(frameType, seq, 5);
                if (seq != otaNextSeq) {
                    otaExpectedLength = -1;
                    return otaReply(frameType, seq, 2);
                }
                otaNextSeq++;
                otaBuffer.write(payload, 0, n);
                return null;
            case 0x03: {
                if (otaExpectedLength < 0) return otaReply(frameType, seq, 5);
                byte[] image = otaBuffer.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(image);
                int status = image.length != otaExpectedLength ? 3 : crc.getValue() != otaExpectedCrc ? 4 : 0;
                otaExpectedLength = -1;
                if (status == 0) {
                    otaImage = image;
                    restartPending = true;
                }
                return otaReply(frameType, seq, status);
            }
            default:
                return otaReply(frameType, seq, 1);
        }
    }

    private byte[] otaReply(int frameType, int seq, int status) {
        byte[] r = new byte[20];
        r[0] = (byte) 0xA5;
        r[1] = (byte) frameType;
        r[2] = (byte) (seq >> 16);
        r[3] = (byte) (seq >> 8);
        r[4] = (byte) seq;
        r[5] = 1;
        r[6] = (byte) status;
        r[19] = sum(r, 19);
        return r;
    }

    // ====== State, for tests ======

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public byte[] getType() {
        return type.clone();
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    /** The bound user as the app sends it (command 09: int user id big-endian, first byte 1), or null. */
    public synchronized byte[] getBoundUser() {
        return boundUser == null ? null : boundUser.clone();
    }

    public synchronized void setBoundUser(byte[] uid) {
        boundUser = uid == null ? null : uid.clone();
    }

    public synchronized void setFirmwareVersion(int major, int minor, int patch) {
        firmware = new int[]{major, minor, patch};
    }

    /** The classic-Bluetooth MAC sent in the 0A reply; the BLE MAC unless set. */
    public synchronized void setClassicMac(String classicMac) {
        this.classicMac = classicMac;
    }

    public synchronized void setBattery(int level, boolean charging) {
        battery = level;
        this.charging = charging ? 1 : 0;
    }

    /** The classic-Bluetooth audio link as the 07 reply reports it (1 connected, 0 not). */
    public synchronized void setBtAudio(int btAudio) {
        this.btAudio = btAudio;
    }

    /** The phone's audio (A2DP) link to the device came up or dropped: kept and reported unasked as 07 [0/1]. */
    public void classicAudioConnected(boolean connected) {
        synchronized (this) {
            btAudio = connected ? 1 : 0;
        }
        send(0x07, new byte[]{(byte) (connected ? 1 : 0)});
    }

    public synchronized int getSoundLevel() {
        return soundLevel;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Seconds left on the countdown (command 70), 0 when none runs. */
    public synchronized long getTimerLeft() {
        return Math.max(0, (timerEnd - System.currentTimeMillis() + 999) / 1000);
    }

    /** The device's volume changed on the device's side (e.g. by the phone's keys over classic audio). */
    public synchronized void setVolume(int volume) {
        this.volume = volume;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized byte[] getLed() {
        return led.clone();
    }

    public synchronized boolean isLightOn() {
        return lightOn;
    }

    public synchronized int getBrightness() {
        return brightness;
    }

    /** Last 62 payload: [02, 01, R, G, B, W, ...]. */
    public synchronized byte[] getColour62() {
        return colour62.clone();
    }

    /** Last 63 payload: [FF, R, G, B, W]. */
    public synchronized byte[] getColour63() {
        return colour63.clone();
    }

    /** Last 50 payload [yy-2000, MM, dd, dayOfWeek, HH, mm, ss], or null. */
    public synchronized byte[] getTime() {
        return time == null ? null : time.clone();
    }

    /** Button keys in index order, each {index, switch, code}. */
    public synchronized List<int[]> getButtonKeys() {
        List<int[]> list = new ArrayList<>();
        for (int[] k : keys.values()) list.add(k.clone());
        return list;
    }

    /** Alarms by position, each the 81 payload the app wrote (Alarm.toAlarmByes). */
    public synchronized List<byte[]> getAlarms() {
        List<byte[]> list = new ArrayList<>();
        for (byte[] a : alarms) list.add(a.clone());
        return list;
    }

    /** Scenes in index order, each the 87 payload the app wrote (Alarm.toSceneBytes). */
    public synchronized List<byte[]> getScenes() {
        List<byte[]> list = new ArrayList<>();
        for (byte[] s : scenes.values()) list.add(s.clone());
        return list;
    }

    /** Index of the running scene, -1 when none. */
    public synchronized int getRunningScene() {
        return runningScene;
    }

    /** Position of the ringing alarm, -1 when none rings. */
    public synchronized int getRingingAlarm() {
        return ringing;
    }

    /** Every write the device received, in order (packets and firmware frames as written). */
    public synchronized List<byte[]> getReceived() {
        List<byte[]> list = new ArrayList<>();
        for (byte[] b : received) list.add(b.clone());
        return list;
    }

    /** Command byte of the last packet received, -1 when none. */
    public synchronized int getLastCommand() {
        for (int i = received.size() - 1; i >= 0; i--) {
            byte[] b = received.get(i);
            if (b.length > 1 && b[0] == (byte) 0xAA) return b[1] & 0xFF;
        }
        return -1;
    }

    /** The last complete, verified firmware image, or null. */
    public synchronized byte[] getOtaImage() {
        return otaImage == null ? null : otaImage.clone();
    }
}
