// Stand-in for the BLE SDK bean (not the real library): a dp frame from a device.
package com.tuya.smart.ble.bean;

public class BLEDpResponseBean {
    private final int type;

    public BLEDpResponseBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
