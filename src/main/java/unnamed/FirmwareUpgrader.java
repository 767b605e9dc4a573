/*
 * Reads an image file, finds the device's address among scan results and checks that it is
 * connected, then subscribes to the notify characteristic. Writing starts once that subscription
 * succeeds. Each successful write makes sendNext write the next chunk, and after the last chunk an
 * empty end frame is written. The device's verdict then arrives as a notification. The fields hold
 * the state of the one upgrade in progress, and mListener also identifies it: a callback whose
 * captured listener differs from mListener belongs to an ended or replaced upgrade and does
 * nothing.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

/**
 * Sends an image to a connected device in packets, reporting the percent each acknowledgement
 * reaches; the device's verdict ends the upgrade. One upgrade runs at a time.
 */
public class FirmwareUpgrader {

    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";
    private static final UUID SERVICE = UUID.fromString("00001910" + BASE_UUID);
    private static final UUID WRITE_CHAR = UUID.fromString("00002b11" + BASE_UUID);
    private static final UUID NOTIFY_CHAR = UUID.fromString("00002b10" + BASE_UUID);
    // A 20-byte write less the type byte.
    private static final int PACKET_SIZE = 19;
    private static FirmwareUpgrader instance;

    private String mUuid;
    private String mMac;
    private byte[] mImage;
    /**
     * Image bytes whose writes the device has acknowledged.
     */
    private int mSent;
    private BLELinkPresenter.OnUpgradeListener mListener;

    public static synchronized FirmwareUpgrader getInstance() {
        if (instance == null) {
            instance = new FirmwareUpgrader();
        }
        return instance;
    }

    /** The device must have been seen by a scan and be connected. */
    public void upgrade(String uuid, String filePath, final BLELinkPresenter.OnUpgradeListener listener) {
        byte[] image;
        try {
            image = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            listener.onFail("file", "cannot read " + filePath);
            return;
        }
        String mac = BleScanner.getInstance().getAddress(uuid);
        if (mac == null) {
            listener.onFail("not_found", "device not found: " + uuid);
        } else if (client().getConnectStatus(mac) != 2) {
            listener.onFail("not_connected", "device not connected: " + uuid);
        } else {
            // State is set only after both checks pass, so a failed call leaves an upgrade in
            // progress untouched.
            mUuid = uuid;
            mMac = mac;
            mImage = image;
            mSent = 0;
            mListener = listener;
            // The first packet goes out only after the subscription answers with code 0, so
            // notifications are on before any data is written.
            client().notify(mac, SERVICE, NOTIFY_CHAR, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    Object bean = BLEJniLib.a().a(value, null);
                    // A notification counts only for the current upgrade, only once every image
                    // byte is acknowledged, and only if it parses as an OTA bean. Status 0 means
                    // success.
                    if (listener == mListener && mSent == mImage.length && bean instanceof BLEOtaBean) {
                        end(((BLEOtaBean) bean).getStatus() == 0 ? null : "rejected", "the device rejected the image");
                    }
                }

                @Override
                public void onResponse(int code) {
                    if (listener != mListener) {
                        return;
                    }
                    if (code == 0) {
                        sendNext();
                    } else {
                        end("notify", "notify failed, code " + code);
                    }
                }
            });
        }
    }

    /** Stops the running upgrade if its device is in that home; its listener hears "cancel". */
    public void cancel(long homeId) {
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getDeviceList(homeId)) {
            // end clears mListener, so a second matching device in the list does nothing and end
            // runs at most once. A home with no devices cancels nothing.
            if (mListener != null && mUuid.equals(device.getUuid())) {
                end("cancel", "upgrade cancelled");
            }
        }
    }

    private void sendNext() {
        // Captured so this write's answer can be matched to the upgrade that sent it.
        final BLELinkPresenter.OnUpgradeListener listener = mListener;
        // For a 45-byte image the writes are 19 bytes as OTA_START, 19 as OTA, 7 as OTA, then size
        // 0 gives an empty OTA_END. Progress reads 42, 84, then 100.
        final int size = Math.min(PACKET_SIZE, mImage.length - mSent);
        byte[] frame = size == 0 ? BLEJniLib.frame(BLEJniLib.OTA_END, new byte[0])
                : BLEJniLib.frame(mSent == 0 ? BLEJniLib.OTA_START : BLEJniLib.OTA, Arrays.copyOfRange(mImage, mSent, mSent + size));
        client().write(mMac, SERVICE, WRITE_CHAR, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // An upgrade cancelled meanwhile is left alone.
                if (listener != mListener) {
                    return;
                }
                if (code != 0) {
                    end("write", "write failed, code " + code);
                } else if (size > 0) {
                    mSent += size;
                    listener.onProgress(mSent * 100 / mImage.length);
                    sendNext();
                }
            }
        });
    }

    /** Success when code is null. */
    private void end(String code, String msg) {
        // mListener is cleared before the listener is told, so callbacks of this upgrade arriving
        // later are dropped.
        BLELinkPresenter.OnUpgradeListener listener = mListener;
        mListener = null;
        if (code == null) {
            listener.onSuccess();
        } else {
            listener.onFail(code, msg);
        }
    }

    private static BluetoothClient client() {
        return BleGattHelper.getInstance().getClient();
    }
}
