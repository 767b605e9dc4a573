// Stand-in for the BLE SDK bean (not the real library): a device's verdict on a firmware image (0 accepted).
package com.tuya.smart.ble.bean;

public class BLEOtaBean {
    private final int status;

    public BLEOtaBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
