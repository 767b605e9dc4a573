/*
 * Manual test screen for BLE scanning and configuration. onCreate builds two scan requests with
 * different timeouts and names, with a scan type set only on the first. The start button runs both
 * on the shared BleScanner, and each scan callback stores the latest device found in
 * bleDeviceBean. The other buttons pass that bean to bleManager to start configuration or to
 * connect it to the current home, or cancel a fixed pair of device ids. The manager is released in
 * onDestroy.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.tuya.bleconfig.R;
import com.tuya.smart.bluetooth.api.BleConfigListener;
import com.tuya.smart.bluetooth.api.BleDeviceInfoResponse;
import com.tuya.smart.bluetooth.api.BleScanResponse;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConfigManager;
import unnamed.BleScanner;
import unnamed.ScanRequest;
import unnamed.ScanType;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    private String defaultAddress = "4E:AF:4C:01:5A:33";
    private static final String TAG = "TestActivity";
    private BleConfigManager bleManager;
    private BleConfigManager tuyaBleManager;
    private BleDeviceBean bleDeviceBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleManager = new BleConfigManager();
        setContentView(R.layout.test);
        findViewById(R.id.btn_scan_start).setOnClickListener(this);
        findViewById(R.id.btn_scan_stop).setOnClickListener(this);
        findViewById(R.id.btn_scan_clear).setOnClickListener(this);
        findViewById(R.id.btn_bean_connect).setOnClickListener(this);
        findViewById(R.id.btn_bean_config).setOnClickListener(this);
        // Scans for 5 seconds (5 * 1000L ms) with ScanType.ADD, matching the given name.
        request = new ScanRequest.Builder().setTimeout(5 * 1000L).setType(ScanType.ADD).setName("4fc9b05f1923af4e").setScanResponse(new BleScanResponse() {
            @Override
            public void onScanStart() {
                Log.i(TAG, "1-------onScanStart: 1");
            }

            @Override
            public void onScanStop() {
                Log.i(TAG, "1---------onScanStop: 1");
            }

            @Override
            public void onLeScan(BleDeviceBean bean) {
                // Overwritten on every result; null until some scan reports a device.
                bleDeviceBean = bean;
                Log.i(TAG, "1----------onLeScan() called with: bean = [" + bean + "]");
            }
        }).build();
        // Scans for 10 seconds and sets no ScanType; it writes to the same bleDeviceBean, so
        // whichever request reports last wins.
        request2 = new ScanRequest.Builder().setTimeout(10 * 1000L).setName("8a2448c8c3810d4c").setScanResponse(new BleScanResponse() {
            @Override
            public void onScanStart() {
                Log.i(TAG, "2-------onScanStart: 2");
            }

            @Override
            public void onScanStop() {
                Log.i(TAG, "2---------onScanStop: 2");
            }

            @Override
            public void onLeScan(BleDeviceBean bean) {
                Log.d(TAG, "2----------onLeScan() called with: bean = [" + bean + "]");
                bleDeviceBean = bean;
            }
        }).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the config manager once the screen is gone.
        bleManager.release();
    }

    /**
     * Built in onCreate, so onClick relies on onCreate having run first.
     */
    ScanRequest request;
    ScanRequest request2;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_scan_start) {
            // Both requests are started back to back, so their scans and callbacks can overlap.
            BleScanner.getInstance().startScan(request);
            BleScanner.getInstance().startScan(request2);
        } else if (id == R.id.btn_scan_stop) {
            // nothing to do
        } else if (id == R.id.btn_scan_clear) {
            // This button starts configuration with the last scanned bean, which is still null if
            // no scan has reported one.
            bleManager.startConfig(bleDeviceBean, new BleDeviceInfoResponse() {
                @Override
                public void onFailure(String msg) {
                    Log.d(TAG, "onFailure() called with: msg = [" + msg + "]");
                }

                @Override
                public void onNetSuccess(String deviceName) {
                    Log.d(TAG, "onNetSuccess() called with: deviceName = [" + deviceName + "]");
                }
            });
        } else if (id == R.id.btn_bean_connect) {
            // Cancels two fixed device ids in a single call.
            List<String> devIds = new ArrayList<>();
            devIds.add("6cd639tslekc4hki");
            devIds.add("6c89fagumnnv02kt");
            bleManager.cancelDevices(devIds);
        } else if (id == R.id.btn_bean_config) {
            // Connects the last scanned bean into the home that FamilyManager reports as current.
            bleManager.connectDevice(FamilyManager.getInstance().getCurrentHomeId(), bleDeviceBean, new BleConfigListener() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess() called");
                }

                @Override
                public void onFail(int code, String message) {
                    Log.d(TAG, "onFail() called with: code = [" + code + "], message = [" + message + "]");
                }
            });
        }

    }

}
