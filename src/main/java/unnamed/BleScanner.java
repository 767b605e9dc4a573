package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One scan through the BLE client serves every running request. A request hears the devices whose
 * uuid or name equals its name (all devices when it has none) until its own timeout.
 */
public class BleScanner {

    private static final int AD_SERVICE_DATA = 0x16;
    private static final int SERVICE_UUID = 0x1910;
    private static BleScanner instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ScanRequest> mRequests = new ArrayList<>();
    private final Map<String, String> mAddresses = new HashMap<>();

    private final BluetoothClient.SearchResponse mSearchResponse = new BluetoothClient.SearchResponse() {
        @Override
        public void onDeviceFounded(String name, String address, int rssi, byte[] scanRecord) {
            ScanResult result = new ScanResult();
            result.name = name;
            result.address = address;
            result.rssi = rssi;
            result.scanRecord = scanRecord;
            BleDeviceBean bean = toBean(result);
            mAddresses.put(bean.getDevUuId(), address);
            for (ScanRequest request : new ArrayList<>(mRequests)) {
                String wanted = request.getName();
                if (TextUtils.isEmpty(wanted) || wanted.equals(bean.getDevUuId()) || wanted.equals(name)) {
                    request.getScanResponse().onLeScan(bean);
                }
            }
        }
    };

    public static synchronized BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    /** Starting a running request again restarts its timeout. */
    public void startScan(final ScanRequest request) {
        mHandler.removeCallbacksAndMessages(request);
        if (!mRequests.contains(request)) {
            mRequests.add(request);
        }
        request.getScanResponse().onScanStart();
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                stopScan(request);
            }
        }, request, SystemClock.uptimeMillis() + request.getTimeout());
        BleGattHelper.getInstance().getClient().search(mSearchResponse);
    }

    public void stopScan(ScanRequest request) {
        if (mRequests.remove(request)) {
            mHandler.removeCallbacksAndMessages(request);
            request.getScanResponse().onScanStop();
            if (mRequests.isEmpty()) {
                BleGattHelper.getInstance().getClient().stopSearch();
            }
        }
    }

    /** The address a device of that uuid was last heard from, or null. */
    public String getAddress(String uuid) {
        return mAddresses.get(uuid);
    }

    /**
     * The record is a run of [length][type][data] structures; service data of uuid 0x1910 holds
     * the product id's length, the product id and the device uuid.
     */
    private static BleDeviceBean toBean(ScanResult result) {
        BleDeviceBean bean = new BleDeviceBean();
        bean.setAddress(result.address);
        byte[] record = result.scanRecord;
        for (int i = 0; i < record.length && record[i] > 0; i += record[i] + 1) {
            byte[] data = Arrays.copyOfRange(record, i + 2, i + 1 + record[i]);
            if (record[i + 1] == AD_SERVICE_DATA && ByteUtils.bytesToUnsignedShort(data) == SERVICE_UUID) {
                bean.setProductId(new String(data, 3, data[2]));
                bean.setDevUuId(new String(data, 3 + data[2], data.length - 3 - data[2]));
            }
        }
        return bean;
    }
}
