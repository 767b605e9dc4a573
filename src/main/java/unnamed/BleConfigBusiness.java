/*
 * Wraps three asynchronous cloud calls used in BLE pairing. Each call builds a flat string map of
 * its arguments and hands it, with an API name and the caller's listener, to asyncRequest. Results
 * come back through the listener, typed to the bean each call expects.
 */
package unnamed;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLERegisterBean;

import java.util.HashMap;
import java.util.Map;

/** Cloud requests of BLE pairing: the product's config, then register and activate of a device. */
public class BleConfigBusiness extends Business {

    public void requestConfig(String uuid, String productId, ResultListener<BLEConfigExBean> listener) {
        asyncRequest(API_CONFIG, params("uuid", uuid, "productId", productId), listener);
    }

    public void register(String uuid, String authKey, String productId, String mac, ResultListener<BLERegisterBean> listener) {
        asyncRequest(API_REGISTER, params("uuid", uuid, "authKey", authKey, "productId", productId, "mac", mac), listener);
    }

    public void activate(String devId, String authKey, String productId, String protocolVersion, String deviceVersion,
                         ResultListener<BLEActiveBean> listener) {
        asyncRequest(API_ACTIVATE, params("devId", devId, "authKey", authKey, "productId", productId,
                "protocolVersion", protocolVersion, "deviceVersion", deviceVersion), listener);
    }

    /**
     * Takes keys and values in turn. Example: ("uuid", "u1", "mac", "m1") gives {uuid=u1, mac=m1}.
     * An odd count throws on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
