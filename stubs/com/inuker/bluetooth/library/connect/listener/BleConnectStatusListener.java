// Stand-in for the BLE client library (not the real library): hears a device's link going up or down.
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
