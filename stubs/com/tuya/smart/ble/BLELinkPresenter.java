// Stand-in for the BLE SDK link presenter (not the real library): only its firmware upgrade callback is used.
package com.tuya.smart.ble;

public class BLELinkPresenter {

    public interface OnUpgradeListener {
        void onProgress(int percent);

        void onSuccess();

        void onFail(String code, String msg);
    }
}
