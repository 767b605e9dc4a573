// Stand-in for the BLE SDK bean (not the real library): the keys a pairing flow collects.
package com.tuya.smart.bluetooth.bean;

import android.text.TextUtils;

public class PairBean {
    public String uuid;
    public String productId;
    public String loginKey;
    public String devId;

    /**
     * True while the device has no cloud identity yet, so it has to be registered and activated.
     */
    public boolean isNoConfig() {
        return TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(devId);
    }
}
