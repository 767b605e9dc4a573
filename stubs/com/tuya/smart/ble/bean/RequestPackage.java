// Stand-in for the BLE SDK bean (not the real library): one frame queued for writing to a device.
package com.tuya.smart.ble.bean;

public class RequestPackage {
    private final byte[] data;

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
