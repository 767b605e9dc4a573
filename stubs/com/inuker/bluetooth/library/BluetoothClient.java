// Stand-in for the BLE client library (not the real library): scans and talks to the devices of StandInDevice.devices on the main looper.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Codes: 0 success, -1 failure; link status 16 connected, 32 disconnected; connect status 2 or 0. */
public class BluetoothClient {

    public interface SearchResponse {
        void onDeviceFounded(String name, String address, int rssi, byte[] scanRecord);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // listener -> the address it hears
    private final Map<BleConnectStatusListener, String> mStatusListeners = new HashMap<>();
    private SearchResponse mSearchResponse;

    /** Every second each device in range that is not connected is heard once. */
    private final Runnable mAdvertise = new Runnable() {
        @Override
        public void run() {
            for (StandInDevice device : new ArrayList<>(StandInDevice.devices.values())) {
                if (!device.connected) {
                    mSearchResponse.onDeviceFounded(device.name, device.address, -60, device.scanRecord());
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void search(SearchResponse response) {
        mSearchResponse = response;
        mHandler.removeCallbacks(mAdvertise);
        mHandler.post(mAdvertise);
    }

    public void stopSearch() {
        mHandler.removeCallbacks(mAdvertise);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        mStatusListeners.put(listener, mac);
    }

    /**
     * The address is ignored here and the listener is dropped whatever its device. The map also
     * keeps only one address per listener, so registering a listener for a second device replaces
     * the first; the library keeps its listeners per address.
     */
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    /** Fails for a device out of range, or one disconnected before the answer. */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        // The options are ignored, so retry counts and timeouts have no effect here, unlike in the
        // library.
        final StandInDevice device = StandInDevice.devices.get(mac);
        if (device != null) {
            device.connected = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (device != null && device.connected) {
                    notifyStatus(mac, 16);
                    response.onResponse(0, device.profile());
                } else {
                    response.onResponse(-1, null);
                }
            }
        });
    }

    public int getConnectStatus(String mac) {
        StandInDevice device = StandInDevice.devices.get(mac);
        return device != null && device.connected ? 2 : 0;
    }

    public void disconnect(final String mac) {
        StandInDevice device = StandInDevice.devices.get(mac);
        if (device != null && device.connected) {
            device.disconnect();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStatus(mac, 32);
                }
            });
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        StandInDevice device = StandInDevice.devices.get(mac);
        final boolean ok = device != null && device.listen(character, response);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? 0 : -1);
            }
        });
    }

    /** The device takes the frame with the acknowledgement, if it is still connected. */
    public void write(String mac, UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        // Only the characteristic is checked against WRITE and the service UUID is ignored,
        // whereas the library looks the characteristic up under that service.
        final StandInDevice device = StandInDevice.devices.get(mac);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (device != null && device.connected && StandInDevice.WRITE.equals(character)) {
                    response.onResponse(0);
                    device.receive(value);
                } else {
                    response.onResponse(-1);
                }
            }
        });
    }

    private void notifyStatus(String mac, int status) {
        for (Map.Entry<BleConnectStatusListener, String> entry : new HashMap<>(mStatusListeners).entrySet()) {
            if (mac.equals(entry.getValue())) {
                entry.getKey().onConnectStatusChanged(mac, status);
            }
        }
    }
}
