// Stand-in for a BLE device of the pairing protocol (not real hardware): what BluetoothClient finds and talks to; a run or a test creates them.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.ble.jni.BLEJniLib;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers on the notify channel (dp reports on indicate), through the main looper; pairs when the
 * app's session key matches its own; takes an image that starts with its product id.
 */
public class StandInDevice {
    public static final UUID NOTIFY = uuid("2b10");
    static final UUID WRITE = uuid("2b11");
    static final UUID INDICATE = uuid("2b24");
    private static final UUID SERVICE = uuid("1910");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Devices in range, by address. */
    public static final Map<String, StandInDevice> devices = new LinkedHashMap<>();

    final String address;
    final String name;
    private final String uuid;
    private final String productId;
    public boolean refusesPairing;
    /** Kept across connections, as in the device's flash. */
    public String loginKey;
    // dp 1, a switch, on
    private final byte[] dps = {1, 1};
    boolean connected;
    private boolean paired;
    private byte[] random;
    private final String authKey = Long.toHexString(RANDOM.nextLong());
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    // listener -> the channel it hears
    private final Map<BleNotifyResponse, UUID> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Puts the device in range. */
    public StandInDevice(String address, String name, String uuid, String productId) {
        this.address = address;
        this.name = name;
        this.uuid = uuid;
        this.productId = productId;
        devices.put(address, this);
    }

    /** Flags, then service data of 16-bit uuid 0x1910: product id length, product id, uuid. */
    byte[] scanRecord() {
        byte[] data = concat(new byte[]{0x16, 0x19, 0x10, (byte) productId.length()}, (productId + uuid).getBytes());
        return concat(new byte[]{2, 1, 6, (byte) data.length}, data);
    }

    BleGattProfile profile() {
        return new BleGattProfile(Collections.singletonList(new BleGattService(SERVICE, Arrays.asList(new BleGattCharacter(NOTIFY),
                new BleGattCharacter(WRITE), new BleGattCharacter(uuid("2b12")), new BleGattCharacter(INDICATE)))));
    }

    boolean listen(UUID character, BleNotifyResponse response) {
        if (!connected || !(NOTIFY.equals(character) || INDICATE.equals(character))) {
            return false;
        }
        listeners.put(response, character);
        return true;
    }

    void disconnect() {
        connected = false;
        paired = false;
        listeners.clear();
    }

    /** Sends a frame on a channel to the app's listeners. */
    public void send(final UUID character, final byte[] frame) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<BleNotifyResponse, UUID> entry : new HashMap<>(listeners).entrySet()) {
                    if (character.equals(entry.getValue())) {
                        entry.getKey().onNotify(SERVICE, character, frame);
                    }
                }
            }
        });
    }

    void receive(byte[] frame) {
        byte[] body = Arrays.copyOfRange(frame, 1, frame.length);
        switch (frame[0]) {
            case BLEJniLib.QUERY_INFO:
                random = new byte[BLEJniLib.RANDOM_LENGTH];
                RANDOM.nextBytes(random);
                send(NOTIFY, BLEJniLib.frame(BLEJniLib.QUERY_INFO, concat(random, (authKey + ",3.0,1.0").getBytes())));
                break;
            case BLEJniLib.SET_KEY:
                loginKey = new String(body);
                answer(BLEJniLib.SET_KEY, 0);
                break;
            case BLEJniLib.PAIR:
                paired = !refusesPairing && loginKey != null && uuid.equals(new String(BLEJniLib.xor(body, sessionKey())));
                answer(BLEJniLib.PAIR, paired ? 0 : 1);
                break;
            case BLEJniLib.QUERY_DPS:
                if (paired) {
                    send(INDICATE, BLEJniLib.frame(BLEJniLib.DP_REPORT, dps));
                }
                break;
            case BLEJniLib.OTA_START:
                image.reset();
                // then as OTA
            case BLEJniLib.OTA:
                image.write(body, 0, body.length);
                break;
            case BLEJniLib.OTA_END:
                boolean accepted = new String(image.toByteArray()).startsWith(productId);
                image.reset();
                send(NOTIFY, BLEJniLib.frame(BLEJniLib.OTA, new byte[]{(byte) (accepted ? 0 : 1)}));
                break;
            default:
                break;
        }
    }

    /** Sealed with the session key once a login key is set, plain before. */
    private void answer(int type, int result) {
        send(NOTIFY, loginKey == null ? BLEJniLib.frame(type, new byte[]{(byte) result})
                : BLEJniLib.frame(type | BLEJniLib.SECRET, BLEJniLib.xor(String.valueOf(result).getBytes(), sessionKey())));
    }

    private byte[] sessionKey() {
        byte[] key = new byte[16];
        BLEJniLib.madeSessionKey(concat(random, loginKey.getBytes()), 12, key);
        return key;
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
