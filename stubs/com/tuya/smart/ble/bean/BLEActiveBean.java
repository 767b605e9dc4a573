// Stand-in for the BLE SDK bean (not the real library): the local key the cloud gives an activated device.
package com.tuya.smart.ble.bean;

public class BLEActiveBean {
    private final String localKey;

    public BLEActiveBean(String localKey) {
        this.localKey = localKey;
    }

    public String getLocalKey() {
        return localKey;
    }
}
