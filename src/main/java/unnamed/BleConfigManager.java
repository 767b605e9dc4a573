/*
 * Handles BLE device setup by delegating to other objects. startConfig asks a business object for
 * a device's config and passes the outcome to the caller's response. Connecting, dropping chosen
 * devices and dropping every device all go through the shared BleConnectorManager singleton. The
 * only state kept here is the business instance, which every startConfig call reuses.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.bluetooth.api.BleConfigListener;
import com.tuya.smart.bluetooth.api.BleDeviceInfoResponse;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;

import java.util.List;

public class BleConfigManager {
    private BleConfigBusiness business = new BleConfigBusiness();

    public BleConfigManager() {
    }

    public void startConfig(BleDeviceBean bleDeviceBean, final BleDeviceInfoResponse deviceInfoResponse) {
        // The request is keyed by the bean's uuid and product id; the caller learns the outcome
        // only through this listener, not from a return value.
        this.business.requestConfig(bleDeviceBean.getDevUuId(), bleDeviceBean.getProductId(), new Business.ResultListener<BLEConfigExBean>() {
            public void onFailure(BusinessResponse businessResponse, BLEConfigExBean bleConfigExBean, String apiName) {
                Log.d("TuyaBLEManager", "onFailure() called with: businessResponse = [" + businessResponse + "], bleConfigExBean = [" + bleConfigExBean + "], apiName = [" + apiName + "]");
                // On failure the caller receives only the error message text from the response.
                deviceInfoResponse.onFailure(businessResponse.getErrorMsg());
            }

            public void onSuccess(BusinessResponse businessResponse, BLEConfigExBean bleConfigExBean, String apiName) {
                Log.d("TuyaBLEManager", "onSuccess() called with: bleConfigExBean = [" + bleConfigExBean + "], apiName = [" + apiName + "]");
                // On success only the device name from the returned config reaches the caller.
                deviceInfoResponse.onNetSuccess(bleConfigExBean.getDevName());
            }
        });
    }

    public void connectDevice(long homeId, BleDeviceBean bleDeviceBean, BleConfigListener bleConfigListener) {
        // Any firmware upgrade of a device in that home is cancelled before connecting.
        FirmwareUpgrader.getInstance().cancel(homeId);
        BleConnectorManager.getInstance().connectByBean(bleDeviceBean, bleConfigListener);
    }

    public void cancelDevices(List<String> devIds) {
        BleConnectorManager.getInstance().disconnectByIds(devIds);
    }

    public void release() {
        // Drops every connection the singleton holds, including ones not opened through this
        // instance.
        BleConnectorManager.getInstance().disconnectAll();
    }
}
