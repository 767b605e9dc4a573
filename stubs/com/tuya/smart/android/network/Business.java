// Stand-in for the network layer (not the real library): answers BLE pairing requests from the in-memory cloud, HomeModel.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers on the main looper. The product must be known; a register waits for an activate with
 * the same auth key, which puts the device into the current home.
 */
public class Business {
    public static final String API_CONFIG = "ble.config.get";
    public static final String API_REGISTER = "ble.device.register";
    public static final String API_ACTIVATE = "ble.device.activate";

    private static final Map<String, Map<String, String>> sRegistered = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    @SuppressWarnings("unchecked")
    protected <T> void asyncRequest(final String apiName, final Map<String, String> params, final ResultListener<T> listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = null;
                Object result = null;
                String name = HomeModel.productNames.get(params.get("productId"));
                if (name == null) {
                    error = "unknown product";
                } else if (API_CONFIG.equals(apiName)) {
                    result = new BLEConfigExBean(name);
                } else if (API_REGISTER.equals(apiName)) {
                    String devId = newId();
                    sRegistered.put(devId, params);
                    result = new BLERegisterBean(devId);
                } else if (sRegistered.containsKey(params.get("devId"))
                        && sRegistered.get(params.get("devId")).get("authKey").equals(params.get("authKey"))) {
                    Map<String, String> registered = sRegistered.remove(params.get("devId"));
                    DeviceBean device = new DeviceBean();
                    device.setDevId(params.get("devId"));
                    device.setName(name);
                    device.setUuid(registered.get("uuid"));
                    device.setProductId(registered.get("productId"));
                    device.setMac(registered.get("mac"));
                    device.setLocalKey(newId());
                    device.setHomeId(HomeModel.currentHomeId);
                    HomeModel.devices.put(device.getDevId(), device);
                    result = new BLEActiveBean(device.getLocalKey());
                } else {
                    error = "device not registered";
                }
                if (error == null) {
                    listener.onSuccess(new BusinessResponse(null), (T) result, apiName);
                } else {
                    listener.onFailure(new BusinessResponse(error), null, apiName);
                }
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
