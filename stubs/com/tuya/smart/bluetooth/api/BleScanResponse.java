// Stand-in for the BLE SDK api (not the real library): what a running scan reports.
package com.tuya.smart.bluetooth.api;

import com.tuya.smart.bluetooth.bean.BleDeviceBean;

public interface BleScanResponse {
    void onScanStart();

    void onScanStop();

    void onLeScan(BleDeviceBean bean);
}
