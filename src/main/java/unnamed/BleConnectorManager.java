/*
 * Keeps one BleConnectController per device uuid and routes connect and disconnect requests to it,
 * creating a controller on first use and reusing it afterwards. connectByBean starts from a
 * scanned bean that already carries the address and reports bad input to the listener;
 * connectByIds looks devices up in the TuyaHomeSdk cache, and their controllers scan by uuid to
 * find the address. Disconnecting removes controllers from the map before releasing them, so a
 * later connect builds a new one. Every method that changes the map holds this manager's lock.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.bluetooth.api.BleConfigListener;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;
import com.tuya.smart.bluetooth.connect.IConnector;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConnectorManager implements IConnector {

    /**
     * Reported through onFail when the bean is null or its address, uuid or product id is empty.
     */
    private static final int ERROR_BLE_PARAM = 100;

    private static BleConnectorManager instance = null;

    private BleConnectorManager() {
    }

    public static BleConnectorManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectorManager.class) {
                if (instance == null) {
                    instance = new BleConnectorManager();
                }
            }
        }
        return instance;
    }


    // 联网过程中有Controller进行
    private final Map<String, BleConnectController> controllers = new ConcurrentHashMap<>();
    private List<BLELinkPresenter> presenters = new ArrayList<>();

    public synchronized void connectByBean(BleDeviceBean bean, BleConfigListener listener) {
        // On bad input only listener.onFail is called, so the listener must not be null then. A
        // valid bean always sets the address, so connectDevice goes to the device instead of
        // scanning.
        if (bean == null || TextUtils.isEmpty(bean.getAddress()) || TextUtils.isEmpty(bean.getDevUuId()) || TextUtils.isEmpty(bean.getProductId())) {
            listener.onFail(ERROR_BLE_PARAM, BleCodeMessages.getMessage(ERROR_BLE_PARAM));
        } else if (!controllers.containsKey(bean.getDevUuId())) {
            BleConnectController controller = new BleConnectController(bean.getDevUuId());
            Log.i("ble_xx_connector", "connectDeviceByIds: new controller = " + controller);
            controller.setBleDeviceBean(bean);
            controller.addConfigListener(listener);
            // The controller is added to the map after connecting starts; the methods that
            // change the map hold this manager's lock.
            controller.connectDevice();
            controllers.put(bean.getDevUuId(), controller);
        } else {
            BleConnectController controller = controllers.get(bean.getDevUuId());
            Log.i("ble_xx_connector", "connectDeviceByIds: userAlready controller = " + controller);
            controller.setBleDeviceBean(bean);
            // Reusing a controller adds the new listener. connectDevice then either ignores the
            // call (connecting), replays success (paired) or reconnects.
            controller.addConfigListener(listener);
            controller.connectDevice();
        }
    }

    /**
     * Ids missing from the SDK cache are logged and skipped. No listener is added here; a new
     * controller scans by uuid, while one that already found its address connects directly.
     */
    public synchronized void connectByIds(List<String> idList) {
        Log.d("ble_xx_connector", "connectDeviceByIds() called with: idList = [" + idList + "]");
        if (idList == null || idList.size() == 0) {
            Log.e("ble_xx_connector", "connectDeviceByIds: wtf");
            return;
        }

        for (String devId : idList) {
            // The controller map uses the device uuid from the bean, not the devId.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                Log.i("ble_xx_connector", "connectDeviceByIds:  not found devId = " + devId);
            } else if (!controllers.containsKey(deviceBean.getUuid())) {
                BleConnectController controller = new BleConnectController(deviceBean.getUuid());
                Log.i("ble_xx_connector", "connectDeviceByIds: new controller = " + controller);
                controller.setDeviceInfo(deviceBean);
                controller.connectDevice();
                controllers.put(deviceBean.getUuid(), controller);
            } else {
                BleConnectController controller = controllers.get(deviceBean.getUuid());
                Log.i("ble_xx_connector", "connectDeviceByIds: userAlready controller = " + controller);
                controller.setDeviceInfo(deviceBean);
                controller.connectDevice();
            }
        }
    }

    public void disconnectAll() {
        synchronized (this) {
            // The map is emptied before any release, so each controller is released once even if a
            // release callback reconnects and adds a new entry.
            List<BleConnectController> temp = new ArrayList<>(controllers.values());
            controllers.clear();
            for (BleConnectController controller : temp) {
                controller.release();
            }
            temp.clear();
        }
    }

    /**
     * Releases the controllers of these devIds, as disconnectAll does for every device. Ids not
     * known to the SDK cache or not connecting are skipped.
     */
    public synchronized void disconnectByIds(List<String> idList) {
        for (String devId : idList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // remove both finds and drops the entry, so a second disconnect for the same id finds
            // nothing and releases nothing.
            BleConnectController controller = deviceBean == null ? null : controllers.remove(deviceBean.getUuid());
            if (controller != null) {
                controller.release();
            }
        }
    }
}
