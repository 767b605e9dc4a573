// Stand-in for the BLE SDK api (not the real library): the cloud's answer for a device's product config.
package com.tuya.smart.bluetooth.api;

public interface BleDeviceInfoResponse {
    void onFailure(String msg);

    void onNetSuccess(String deviceName);
}
