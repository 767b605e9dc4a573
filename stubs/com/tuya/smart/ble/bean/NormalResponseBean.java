// Stand-in for the BLE SDK bean (not the real library): a plain answer: frame type and result (0 success).
package com.tuya.smart.ble.bean;

public class NormalResponseBean {
    private final int type;
    private final int data;

    public NormalResponseBean(int type, int data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getData() {
        return data;
    }
}
