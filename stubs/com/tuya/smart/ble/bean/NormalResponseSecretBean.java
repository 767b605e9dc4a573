// Stand-in for the BLE SDK bean (not the real library): a sealed answer: frame type and the result, still encrypted, in Base64.
package com.tuya.smart.ble.bean;

public class NormalResponseSecretBean {
    private final int type;
    private final String data;

    public NormalResponseSecretBean(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
