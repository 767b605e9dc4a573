// Stand-in for the BLE SDK bean (not the real library): the cloud's config for a product.
package com.tuya.smart.ble.bean;

public class BLEConfigExBean {
    private final String devName;

    public BLEConfigExBean(String devName) {
        this.devName = devName;
    }

    public String getDevName() {
        return devName;
    }
}
