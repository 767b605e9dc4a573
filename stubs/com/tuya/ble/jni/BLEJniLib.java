// Stand-in for the native BLE frame codec (not the real library): the stand-in device's frames, a type byte then the payload.
package com.tuya.ble.jni;

import android.util.Base64;

import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.ble.bean.NormalResponseBean;
import com.tuya.smart.ble.bean.NormalResponseSecretBean;
import com.tuya.smart.ble.bean.RequestPackage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * From the device: QUERY_INFO (6-byte random, "authKey,protocol,version"), DP_REPORT, OTA (status)
 * and [type][result] answers, whose result with the SECRET bit is XOR-ed with the session key.
 */
public class BLEJniLib {
    public static final int QUERY_INFO = 0;
    public static final int PAIR = 1;
    public static final int QUERY_DPS = 3;
    public static final int SET_KEY = 5;
    public static final int DP_REPORT = 6;
    public static final int OTA = 7;
    public static final int OTA_END = 8;
    public static final int OTA_START = 9;
    public static final int SECRET = 0x80;
    public static final int RANDOM_LENGTH = 6;

    private static final BLEJniLib INSTANCE = new BLEJniLib();

    public static BLEJniLib a() {
        return INSTANCE;
    }

    /** The handshake: asks for the device info. */
    public byte[] c() {
        return frame(QUERY_INFO, new byte[0]);
    }

    public List<RequestPackage> a(String loginKey) {
        return pack(SET_KEY, loginKey.getBytes(StandardCharsets.UTF_8));
    }

    /** Pairs: the uuid sealed with the session key, which holds the login key. */
    public List<RequestPackage> a(String uuid, String loginKey, byte[] sessionKey) {
        return pack(PAIR, xor(uuid.getBytes(StandardCharsets.UTF_8), sessionKey));
    }

    public List<RequestPackage> g() {
        return pack(QUERY_DPS, new byte[0]);
    }

    /** The bean for a device frame; null for a sealed answer without a session key. */
    public Object a(byte[] frame, byte[] sessionKey) {
        int type = frame[0] & 0xff;
        byte[] body = Arrays.copyOfRange(frame, 1, frame.length);
        if ((type & SECRET) != 0) {
            return sessionKey == null ? null : new NormalResponseSecretBean(type & ~SECRET, Base64.encodeToString(body, Base64.DEFAULT));
        }
        switch (type) {
            case QUERY_INFO:
                String[] info = new String(body, RANDOM_LENGTH, body.length - RANDOM_LENGTH, StandardCharsets.UTF_8).split(",");
                return new BLEDevInfoBean(Arrays.copyOf(body, RANDOM_LENGTH), info[0], info[1], info[2]);
            case DP_REPORT:
                return new BLEDpResponseBean(type);
            case OTA:
                return new BLEOtaBean(body[0]);
            default:
                return new NormalResponseBean(type, body[0]);
        }
    }

    /**
     * 16 bytes from the MD5 of the first length bytes of input; with a 6-byte random and length
     * 12 only the first 6 characters of the login key count.
     */
    public static void madeSessionKey(byte[] input, int length, byte[] out) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input, 0, length);
            System.arraycopy(md5.digest(), 0, out, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] frame(int type, byte[] body) {
        byte[] frame = new byte[body.length + 1];
        frame[0] = (byte) type;
        System.arraycopy(body, 0, frame, 1, body.length);
        return frame;
    }

    public static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static List<RequestPackage> pack(int type, byte[] body) {
        return Collections.singletonList(new RequestPackage(frame(type, body)));
    }
}
