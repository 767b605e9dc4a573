// Stand-in for the BLE SDK api (not the real library): the end of a pairing flow.
package com.tuya.smart.bluetooth.api;

public interface BleConfigListener {
    void onSuccess();

    void onFail(int code, String message);
}
