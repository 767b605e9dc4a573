// Stand-in for the BLE SDK bean (not the real library): the id the cloud gives a registered device.
package com.tuya.smart.ble.bean;

public class BLERegisterBean {
    private final String devId;

    public BLERegisterBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
