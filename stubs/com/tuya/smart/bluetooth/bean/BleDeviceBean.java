// Stand-in for the BLE SDK bean (not the real library): a device found by a scan.
package com.tuya.smart.bluetooth.bean;

public class BleDeviceBean {
    private String address;
    private String devUuId;
    private String productId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDevUuId() {
        return devUuId;
    }

    public void setDevUuId(String devUuId) {
        this.devUuId = devUuId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "BleDeviceBean{" + address + ", " + devUuId + ", " + productId + "}";
    }
}
