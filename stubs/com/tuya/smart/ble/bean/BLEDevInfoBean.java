// Stand-in for the BLE SDK bean (not the real library): what a device tells about itself in the handshake.
package com.tuya.smart.ble.bean;

public class BLEDevInfoBean {
    private final byte[] random;
    private final String authKey;
    private final String protocolVersion;
    private final String deviceVersion;

    public BLEDevInfoBean(byte[] random, String authKey, String protocolVersion, String deviceVersion) {
        this.random = random;
        this.authKey = authKey;
        this.protocolVersion = protocolVersion;
        this.deviceVersion = deviceVersion;
    }

    public byte[] getRandom() {
        return random;
    }

    public String getAuthKeyString() {
        return authKey;
    }

    public String getProtocalVersionString() {
        return protocolVersion;
    }

    public String getDeviceVersionString() {
        return deviceVersion;
    }
}
