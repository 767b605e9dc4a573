/*
 * Runs one device's pairing flow: find the address by scan when missing, connect over GATT, locate
 * characteristics, enable two subscriptions and write a handshake, then either register, activate
 * and send a login key before pairing, or pair at once. Library callbacks, parsed device replies
 * and cloud results each post a message code to a main-looper handler, and handleMessage picks the
 * next step from that code. Outgoing frames queue in mRequestPackageList and leave one per
 * successful write. connectStatus gates connectDevice, pairOver selects which reply types are
 * allowed, and mDevInfo with pairBean.loginKey yields the session key.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.ble.bean.NormalResponseBean;
import com.tuya.smart.ble.bean.NormalResponseSecretBean;
import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.bluetooth.api.BleConfigListener;
import com.tuya.smart.bluetooth.api.BleScanResponse;
import com.tuya.smart.bluetooth.bean.BleDeviceBean;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用流程 setBleDeviceBean / setDeviceInfo --> connectDevice ,
 * 配对成功后通知 BleConfigListener 并请求全量dp数据.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleConnectController implements Handler.Callback {

    /**
     * Listeners waiting for the next outcome; each is told once, because notifyConfigSuccess and
     * notifyConfigError empty the list when they call it.
     */
    private final List<BleConfigListener> configListeners = new ArrayList<>();
    //基本链接信息
    private  String macAddress;

    // 以下UUID,在发现服务后赋值
    private UUID serviceUuid2b23 = null;
    private UUID charUuid2b23 = null;
    /**
     * discoverServices decides which characteristic match fills which of these fields; a field
     * stays null when its characteristic is absent, and only the indicate pair and the 2b23 pair
     * may stay null without failing discovery.
     */
    private UUID indicateServiceUuid = null;
    private UUID indicateCharUuid = null;
    private UUID writeServiceUuid = null;
    private UUID writeCharUuid = null;
    private UUID notifyServiceUuid = null;
    private UUID notifyCharUuid = null;
    private UUID rawServiceUuid = null;
    private UUID rawCharUuid = null;

    /**
     * Every flow step is posted here and run by handleMessage on the main looper; release removes
     * whatever is still queued, including a delayed connect.
     */
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    // 是否配对，被它决定时flow 下一步
    private boolean pairOver = false;

    //设备信息
    private BLEDevInfoBean mDevInfo;
    /**
     * Created in the constructor and never replaced, so the setters below can write into it
     * without a null check; isNoConfig on it later chooses register or direct pair.
     */
    private PairBean pairBean;

    /**
     * Built once in the constructor; connectDevice starts this same request each time the address
     * is missing, and release stops it.
     */
    private ScanRequest connectRequest;

    /**
     * Values arriving on the indicate characteristic go to BleIndicateDispatcher, not through
     * onDataReceived; the subscribe result moves the flow on to the handshake or to failure.
     */
    private BleNotifyResponse indicateResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            BleIndicateDispatcher.getInstance().dispatch(value);
        }

        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                handler.sendEmptyMessage(CONNECT_INDICATE_NOTIFY_READY);
            } else {
                handler.sendEmptyMessage(CONNECT_ENABLE_NOTIFY_FAILED);
            }
        }
    };

    /**
     * Values on this subscription are the pairing replies parsed by onDataReceived; a successful
     * subscribe goes on to the indicate subscription, a failed one ends the flow.
     */
    private BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onDataReceived(value);
        }

        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                handler.sendEmptyMessage(CONNECT_NOTIFY_READY);
            } else {
                handler.sendEmptyMessage(CONNECT_ENABLE_NOTIFY_FAILED);
            }
        }
    };

    //待发送的请求包
    private List<RequestPackage> mRequestPackageList = new ArrayList<>();

    /**
     * Cloud calls used by registerDevice and activateDevice; their results come back through
     * ResultListener and are turned into handler messages.
     */
    private BleConfigBusiness mBusiness = new BleConfigBusiness();

    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.d("ble_xx_connect", "onConnectStatusChanged mac " + mac + " mStatus " + status + ", this " + this);
            // Any status other than STATUS_CONNECTED (16) marks the controller disconnected, so
            // the next connectDevice reconnects instead of returning early.
            if (status != STATUS_CONNECTED) {
                connectStatus.set(STATUS_DISCONNECT);
            }
        }
    };
    /**
     * Rebuilt on every connectToGatt call with the same fixed values.
     */
    private BleConnectOptions connectOptions;

    //连接状态 根据配网流程进行初始化
    private static final int STATUS_INIT = 0;
    /**
     * INIT holds only before the first connect; CONFIG_ING runs from connectToGatt until an
     * outcome; CONFIG_CONNECT_SUCCESS is set by notifyConfigSuccess; DISCONNECT by
     * notifyConfigError or a dropped link. connectDevice treats INIT and DISCONNECT alike and
     * connects.
     */
    private static final int STATUS_CONFIG_ING = 1;
    private static final int STATUS_CONFIG_CONNECT_SUCCESS = 2;
    private static final int STATUS_DISCONNECT = 3;
    //用来记录当前状态
    private AtomicInteger connectStatus = new AtomicInteger(STATUS_INIT);

    /**
     * Takes the address and ids from a scanned bean; once macAddress is set, connectDevice
     * connects instead of scanning. A null bean changes nothing.
     */
    public void setBleDeviceBean(BleDeviceBean bean) {
        Log.d("ble_xx_connect", "setBleDeviceBean() called with: bleLinkBean = [" + bean + "]");
        if (bean != null) {
            macAddress = bean.getAddress();

            pairBean.uuid = bean.getDevUuId();
            pairBean.productId = bean.getProductId();

            // Registered per address so that a link drop on it resets connectStatus and lets the
            // next connectDevice reconnect.
            BleGattHelper.getInstance().getClient().registerConnectStatusListener(macAddress, connectStatusListener);
        }

    }

    /**
     * Fills the keys from a stored device but never sets macAddress. connectDevice therefore
     * scans first and connects once a bean is found.
     */
    public void setDeviceInfo(DeviceBean bean) {
        Log.d("ble_xx_connect", "setDeviceId() called with: deviceBean = [" + bean + "]");
        if (bean != null) {
            pairBean.loginKey = bean.getLocalKey();
            pairBean.devId = bean.getDevId();

            pairBean.uuid  =bean.getUuid();
            pairBean.productId  =bean.getProductId();
        }
    }

    /**
     * The name is the scan filter; the manager passes the device uuid. A scan started from here
     * runs for up to 30000 ms.
     */
    public BleConnectController(String name) {
        this.pairBean = new PairBean();
        connectRequest = new ScanRequest.Builder()
                .setTimeout(30000L)
                .setName(name)
                .setScanResponse(new BleScanResponse() {
                    @Override
                    public void onScanStart() {
                        Log.d("ble_xx_connect", "onScanStart() called");
                    }

                    @Override
                    public void onScanStop() {
                        Log.d("ble_xx_connect", "onScanStop() called");
                    }

                    @Override
                    public void onLeScan(BleDeviceBean bean) {
                        Log.d("ble_xx_connect", "onLeScan() called with: bean = [" + bean + "]");
                        // Each hit overwrites the address and ids and registers the status
                        // listener for that address.
                        setBleDeviceBean(bean);
                        // Connects 1000 ms after the scan hit, on the main looper. A second hit in
                        // that window posts a second connectDevice, which the STATUS_CONFIG_ING
                        // check then ignores.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectDevice();
                            }
                        }, 1000);
                    }
                })
                .build();
    }

    /**
     * Chooses by state: no address starts a scan whose hit calls back here; CONFIG_ING returns;
     * CONFIG_CONNECT_SUCCESS tells only the listeners added since the last outcome; INIT or
     * DISCONNECT opens a new connection.
     */
    public void connectDevice() {
        Log.d("ble_xx_connect", "connectDevice() called " + this);
        if (TextUtils.isEmpty(macAddress)) {
            Log.e("ble_xx_connect", "checkAddress:  address is null,please wait for scan");
            BleScanner.getInstance().startScan(connectRequest);
            return;
        }

        if (connectStatus.get() == STATUS_CONFIG_ING) {
            Log.e("ble_xx_connect", "connectDevice: already for STATUS_CONFIG_ING");
            return;
        }

        if (connectStatus.get() == STATUS_CONFIG_CONNECT_SUCCESS) {
            Log.i("ble_xx_connect", "connectDevice: STATUS_CONFIG_CONNECT_SUCCESS");
            notifyConfigSuccess();
            return;
        }

        // 走到这里可以尝试connect
        pairOver = false;
        connectToGatt();
    }

    private void connectToGatt() {
        Log.d("ble_xx_connect", "connectToGatt: ");
        // Set before connecting, so repeated connectDevice calls are ignored until a success, an
        // error or a disconnect.
        connectStatus.set(STATUS_CONFIG_ING);

        connectOptions = new BleConnectOptions.Builder()
                // 连接如果失败重试的次数
                .setConnectRetry(3)
                // 连接超时时间
                .setConnectTimeout(10 * 1000)
                // 发现服务如果失败重试的次数
                .setServiceDiscoverRetry(3)
                // 发现服务超时时间
                .setServiceDiscoverTimeout(3 * 1000)
                .build();
        // The outcome depends only on whether a profile came back; the code is just logged. A
        // profile goes straight to discoverServices on the callback's thread.
        BleGattHelper.getInstance().getClient().connect(macAddress, connectOptions, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.d("ble_xx_connect", "connect onResponse code " + code);
                if (data == null) {
                    handler.sendEmptyMessage(CONNECT_ERROR);
                } else {
                    discoverServices(data.getServices());
                }
            }
        });
    }

    /**
     * Returns true only when the listener was added; null or a listener already present (by
     * equals) gives false. A listener added after an outcome waits for the next one, or gets
     * success at once from connectDevice when already paired.
     */
    public boolean addConfigListener(BleConfigListener listener) {
        if (listener == null) {
            return false;
        }
        boolean isContains = configListeners.contains(listener);
        if (!isContains) {
            configListeners.add(listener);
        }
        return !isContains;
    }

    /**
     * Compares the library's state for macAddress with STATUS_DEVICE_CONNECTED (2); sendData
     * checks it before every write.
     */
    public boolean isConnected() {
        return BleGattHelper.getInstance().getClient().getConnectStatus(macAddress) == STATUS_DEVICE_CONNECTED;
    }

    //----------------------------------------------------------------------------------------------------------
    public void release() {
        // Pending listeners get onFail with CONFIG_RELEASED (1) before teardown, and connectStatus
        // becomes DISCONNECT.
        notifyConfigError(CONFIG_RELEASED, BleCodeMessages.getMessage(CONFIG_RELEASED));
        // Drops a connect still pending after a scan hit and the queued flow steps.
        handler.removeCallbacksAndMessages(null);
        // Frames not yet written are dropped along with the queued messages.
        mRequestPackageList.clear();
        BleScanner.getInstance().stopScan(connectRequest);
        BleGattHelper.getInstance().getClient().disconnect(macAddress);
        BleGattHelper.getInstance().getClient().unregisterConnectStatusListener(macAddress, connectStatusListener);
    }


    //----------------------------------------------------------------------------------------------------------
    //-----------                                                                                   ------------
    //-----------                                蓝牙连接                                     ------------
    //-----------                                                                                   ------------
    //----------------------------------------------------------------------------------------------------------
    private void notifyConfigSuccess() {
        // Sets the state first, then calls onSuccess on a copy and empties the list beforehand, so
        // a listener that adds itself again inside onSuccess stays for a later outcome instead of
        // being called now.
        Log.e("ble_xx_connect", "notifyConfigSuccess  配对成功，已连接 , listener size = " + configListeners.size());
        connectStatus.set(STATUS_CONFIG_CONNECT_SUCCESS);
        synchronized (configListeners) {
            List<BleConfigListener> temp = new ArrayList<>(configListeners);
            configListeners.clear();
            for (BleConfigListener listener : temp) {
                listener.onSuccess();
            }
            temp.clear();
        }
    }

    private void notifyConfigError(int code, String msg) {
        // Same copy-clear-call pattern as notifyConfigSuccess but with onFail; listeners receive
        // msg as passed in, while the log looks the text up again from code.
        Log.e("ble_xx_connect", "notifyConfigError 错误 code = " + code + ", msg = " + BleCodeMessages.getMessage(code) + ", listener size = " + configListeners.size());
        // Lets a later connectDevice start a fresh connection.
        connectStatus.set(STATUS_DISCONNECT);
        synchronized (configListeners) {
            List<BleConfigListener> temp = new ArrayList<>(configListeners);
            configListeners.clear();
            for (BleConfigListener listener : temp) {
                listener.onFail(code, msg);
            }
            temp.clear();
        }
    }

    /**
     * Compared with UUID.toString, which gives lowercase hex, so these strings must stay lowercase
     * to match.
     */
    private final static String TUYA_UUID_TUYA_SERVICE2 = "00002b10-0000-1000-8000-00805f9b34fb";
    private final static String TUYA_UUID_TUYA_WRITE_CHAR = "00002b11-0000-1000-8000-00805f9b34fb";
    private final static String TUYA_UUID_TUYA_INDICATE_CHAR = "00002b12-0000-1000-8000-00805f9b34fb";
    private final static String TUYA_UUID_TUYA_NOTIFY_CHAR = "00002b24-0000-1000-8000-00805f9b34fb";
    private final static String TUYA_UUID_TUYA_NOTIFY2_CHAR = "00002b23-0000-1000-8000-00805f9b34fb";


    /**
     * Walks every characteristic of every service; when a UUID appears more than once, the last
     * one seen wins. The 2b10, 2b11 and 2b12 characteristics are required, since the check below
     * needs the fields they fill; 2b24 and 2b23 are optional.
     */
    private void discoverServices(List<BleGattService> services) {
        Log.d("ble_xx_connect", "discoverServices...");
        for (BleGattService service : services) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().toString().equals(TUYA_UUID_TUYA_SERVICE2)) {
                    writeServiceUuid = service.getUUID();
                    notifyCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals(TUYA_UUID_TUYA_WRITE_CHAR)) {
                    notifyServiceUuid = service.getUUID();
                    writeCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals(TUYA_UUID_TUYA_INDICATE_CHAR)) {
                    rawServiceUuid = service.getUUID();
                    rawCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals(TUYA_UUID_TUYA_NOTIFY_CHAR)) {
                    indicateServiceUuid = service.getUUID();
                    indicateCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals(TUYA_UUID_TUYA_NOTIFY2_CHAR)) {
                    serviceUuid2b23 = service.getUUID();
                    charUuid2b23 = character.getUuid();
                }
            }
        }

        // 用来判断是否具有这个能力进行初始化
        if (writeServiceUuid == null || writeCharUuid == null || notifyCharUuid == null || rawServiceUuid == null || rawCharUuid == null) {
            Log.d("ble_xx_connect", "initRemoteDeviceData ... data error.");
            handler.sendEmptyMessage(CONNECT_DISCOVER_FAILED);
        } else {
            Log.d("ble_xx_connect", "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // Handled 200 ms later on the main looper, where handleMessage calls enableRawNotify.
            handler.sendEmptyMessageDelayed(CONNECT_DISCOVER_SERVICE, 200);
        }
    }

    /**
     * Subscribes using notifyServiceUuid, filled by the 2b11 match, and notifyCharUuid, filled by
     * the 2b10 match; the result arrives in notifyResponse.onResponse.
     */
    private void enableRawNotify() {
        BleGattHelper.getInstance().getClient().notify(macAddress, notifyServiceUuid, notifyCharUuid, notifyResponse);
    }

    /**
     * Runs only after the first subscription succeeded; every path ends in
     * CONNECT_INDICATE_NOTIFY_READY or CONNECT_ENABLE_NOTIFY_FAILED.
     */
    private void enableIndicateNotify() {
        // 没有该特征时直接视为就绪
        if (indicateCharUuid != null) {
            BleGattHelper.getInstance().getClient().notify(macAddress, indicateServiceUuid, indicateCharUuid, indicateResponse);
        } else {
            handler.sendEmptyMessage(CONNECT_INDICATE_NOTIFY_READY);
        }
    }


    /**
     * Writes the frame directly instead of through mRequestPackageList; its write success reaches
     * sendNextRequest(true), which sends any queued frame or only logs. The device's reply, parsed
     * in onDataReceived, carries the flow on.
     */
    private void sendHandshake() {
        sendData(BLEJniLib.a().c());
    }

    /**
     * Writes one frame; the result is posted rather than acted on in the callback, so a success
     * sends the next queued frame on the main looper and a failure reaches failAndDisconnect as
     * CONNECT_WRITE_FAILED (302).
     */
    private void sendData(byte[] value) {
        Log.d("ble_xx_connect", "sendData... " + HexUtils.toHex(value));
        if (isConnected()) {
            BleGattHelper.getInstance().getClient().write(macAddress, writeServiceUuid, writeCharUuid, value, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == REQUEST_SUCCESS) {
                        sendMessageWhat(CONNECT_WRITE_SUCCESS);
                    } else {
                        sendMessageWhat(CONNECT_WRITE_FAILED);
                    }
                }
            });
        } else {
            Log.e("ble_xx_connect", "sendData but not connect!");
            // Nothing is written; the flow ends with DISCONNECT (207) as the listener error code.
            sendMessageWhat(DISCONNECT);
        }
    }

    private void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    // 解析设备返回的数据并推进配网流程
    private void onDataReceived(byte[] bytes) {
        // The key is rebuilt for every frame once device info and a login key exist; before that,
        // for example for the device-info reply, the frame is parsed with a null key.
        final byte[] sessionKey;
        if (mDevInfo != null && !TextUtils.isEmpty(pairBean.loginKey)) {
            sessionKey = makeSessionKey();
        } else {
            sessionKey = null;
        }
        Log.d("ble_xx_connect", "onCharacteristicChanged.... bytes " + HexUtils.toHex(bytes));
        Object normalRet = BLEJniLib.a().a(bytes, sessionKey);
        if (normalRet != null) {
            Log.d("ble_xx_connect", "onCharacteristicChanged  .... ret " + normalRet.toString());
        } else {
            // A null parse result drops the frame without changing the flow.
            return;
        }

        // -1 matches no case in either switch below, so a parsed object of a type not handled here
        // ends the flow as illegal.
        int type = -1;
        int ret = -1;

        //型号信息
        if (normalRet instanceof BLEDevInfoBean) {
            // The bean itself is the device info; ret stays -1 and is not read for this type.
            type = FRA_QRY_DEV_INFO_RESP;
        } else if (normalRet instanceof NormalResponseBean) {
            NormalResponseBean bean = (NormalResponseBean) normalRet;
            type = bean.getType();
            ret = bean.getData();
        } else if (normalRet instanceof BLEDpResponseBean) {
            BLEDpResponseBean bean = (BLEDpResponseBean) normalRet;
            type = bean.getType();
            // ignore ret
        } else if (normalRet instanceof NormalResponseSecretBean) {
            NormalResponseSecretBean bean = (NormalResponseSecretBean) normalRet;
            type = bean.getType();

            // The payload is decrypted with the same session key; empty text leaves ret at -1,
            // which counts as failure, and non-numeric text makes parseInt throw
            // NumberFormatException.
            String decData = DecryptUtils.decrypt(bean.getData(), sessionKey, false);
            if (!TextUtils.isEmpty(decData)) {
                ret = Integer.parseInt(decData);
            }
        } else if (normalRet instanceof BLEOtaBean) {
            // OTA status frames are logged and leave the flow as it is in either phase.
            BLEOtaBean bean = (BLEOtaBean) normalRet;
            Log.d("ble_xx_connect", "notify BLEOtaBean   .... mStatus " + bean.getStatus());
            return;
        }
        Log.d("ble_xx_connect", "type  " + type + "  normalRet " + ret + ", mIsPairOver= " + pairOver);

        boolean errorFlow = false;
        // Before pairing only the device-info, pair and password-set replies are expected; any
        // other type fails the flow.
        if (!pairOver) {
            switch (type) {
                case FRA_QRY_DEV_INFO_RESP: {
                    Log.d("ble_xx_connect", "type  FRA_QRY_DEV_INFO_RESP " + type + "  normalRet " + normalRet);

                    // Kept for makeSessionKey and the register and activate calls; a later
                    // device-info frame before pairing replaces it.
                    mDevInfo = (BLEDevInfoBean) normalRet;
                    sendMessageWhat(CONNECT_GOT_DEVICE_INFO);
                    break;
                }
                case PAIR_RESP: {
                    Log.d("ble_xx_connect", "type  PAIR_RESP " + type + "  normalRet " + ret);
                    // Only ret 0 completes pairing; any other value, including -1, ends in
                    // PAIR_FAILED (109).
                    if (ret == SUCCESS_STATUS) {
                        // Set here on the BLE thread before PAIR_SUCCESS is posted, so frames that
                        // follow are checked against the post-pair list.
                        pairOver = true;
                        sendMessageWhat(PAIR_SUCCESS);
                    } else {
                        sendMessageWhat(PAIR_FAILED);
                    }
                    break;
                }
                case FRM_PWD_SET_RESP: {
                    Log.d("ble_xx_connect", "type  FRM_PWD_SET_RESP " + type + "  normalRet " + ret);
                    // Same rule as the pair reply: 0 leads to the pair request, anything else ends
                    // in TOKEN_PWD_FAILED (107).
                    if (ret == SUCCESS_STATUS) {
                        sendMessageWhat(TOKEN_PWD_OK);
                    } else {
                        sendMessageWhat(TOKEN_PWD_FAILED);
                    }
                    break;
                }
                default:
                    errorFlow = true;
                    break;
            }
        } else {
            // 配对完成后允许的返回类型
            switch (type) {
                // After pairing, replies of types 2, 3, 4, 6 and 12 pass without further handling
                // here; any other, including a repeated pair or device-info reply, ends the flow.
                case 2:
                case 3:
                case 4:
                case 6:
                case 12:
                    break;
                default:
                    errorFlow = true;
                    break;
            }
        }
        if (errorFlow) {
            Log.e("ble_xx_connect", "flow illegal ...");
            // CONNECT_ILL_FLOW (2) is both the handler message and the error code the listeners
            // receive.
            sendMessageWhat(CONNECT_ILL_FLOW);
        }
    }

    //----------------------------------------------------------------------------------------------------------
    //-----------                                                                                   ------------
    //-----------                                蓝牙数据传输流程                                     ------------
    //-----------                                                                                   ------------
    //----------------------------------------------------------------------------------------------------------

    private void setRequestPackages(List<RequestPackage> list) {
        // Replaces the queue, dropping frames left from an earlier step; it only fills the list,
        // so each caller posts CONNECT_SEND_NEXT_REQUEST to start sending.
        if (!mRequestPackageList.isEmpty()) {
            Log.e("ble_xx_connect", "mRequestPackageList not null!! maybe something wrong...");
            mRequestPackageList.clear();
        }
        mRequestPackageList.addAll(list);
    }

    /**
     * Sends at most the head frame per call, and the next only after that write succeeds, so
     * frames leave one at a time in list order. The flag only picks the log. For example, three
     * frames need the start message plus three write successes, the last of which finds the list
     * empty.
     */
    private void sendNextRequest(boolean success) {
        if (mRequestPackageList != null && !mRequestPackageList.isEmpty()) {
            byte[] data = mRequestPackageList.remove(0).getData();
            sendData(data);
        } else if (success) {
            //完成了
            Log.d("ble_xx_connect", "sendRequest: send over");
        } else {
            //异常了
            Log.e("ble_xx_connect", "sendRequest ,but list is null.");
        }
    }

    /**
     * True from isNoConfig means register, activate, send the key, then pair; false pairs at once
     * with the stored ids and loginKey.
     */
    private void onDeviceInfoObtained() {
        Log.e("ble_xx_connect", "获取设备信息成功... isFirstConfig " + pairBean.isNoConfig());
        if (pairBean.isNoConfig()) {
            Log.d("ble_xx_connect", "去注册 register... 没有信息 走配网流程");
            registerDevice();
        } else {
            Log.d("ble_xx_connect", "去配对 pair... 有下一步信息 直接配对" + this);
            pairRequest();
        }
    }

    /**
     * Sends uuid, the auth key from the device info, productId and macAddress; the returned devId
     * is stored in pairBean before REGISTER_SUCCESS starts activation.
     */
    private void registerDevice() {
        // 去注册
        String authKey = mDevInfo.getAuthKeyString();
        mBusiness.register(pairBean.uuid, authKey, pairBean.productId, macAddress, new Business.ResultListener<BLERegisterBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLERegisterBean bleRegisterBean, String apiName) {
                Log.d("ble_xx_connect", "error msg " + bizResponse.getErrorMsg());
                sendMessageWhat(REGISTER_FAILED);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLERegisterBean bleRegisterBean, String apiName) {
                Log.i("ble_xx_connect", "onSuccess: mVirtualDevId = " + bleRegisterBean.getDevId());
                pairBean.devId = bleRegisterBean.getDevId();
                // 接下来去active
                sendMessageWhat(REGISTER_SUCCESS);
            }
        });
    }

    /**
     * Needs devId from registration and mDevInfo; a failure ends the flow with ACTIVE_FAILED
     * (104).
     */
    private void activateDevice() {
        // 去激活
        Log.d("ble_xx_connect", "active() called mVirtualDevId = " + pairBean.devId + ",productId = " + pairBean.productId);
        mBusiness.activate(pairBean.devId, mDevInfo.getAuthKeyString(), pairBean.productId, mDevInfo.getProtocalVersionString(),
                mDevInfo.getDeviceVersionString(), new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, BLEActiveBean bleActiveBean, String apiName) {
                        Log.d("ble_xx_connect", "error msg " + bizResponse.getErrorMsg());
                        sendMessageWhat(ACTIVE_FAILED);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, BLEActiveBean bleActiveBean, String apiName) {
                        // Only the first 6 characters of the returned local key become loginKey,
                        // which the key frames and makeSessionKey then use; a key shorter than 6
                        // characters makes substring throw.
                        String key = bleActiveBean.getLocalKey().substring(0, 6);
                        Log.d("ble_xx_connect", "active mLoginKey received");
                        pairBean.loginKey = key;
                        sendMessageWhat(ACTIVE_SUCCESS);
                    }
                });
    }

    /**
     * Queues the frames that carry loginKey; the device's password-set reply then decides whether
     * pairing follows.
     */
    private void setLoginKeyToDevice() {
        Log.d("ble_xx_connect", "setLoginKey2Device...");
        setRequestPackages(BLEJniLib.a().a(pairBean.loginKey));
        handler.sendEmptyMessage(CONNECT_SEND_NEXT_REQUEST);
    }

    private void pairRequest() {
        Log.d("ble_xx_connect", "pairRequest...");
        // Needs mDevInfo and loginKey, since makeSessionKey reads both; onDataReceived derives the
        // same key from them for the reply.
        setRequestPackages(BLEJniLib.a().a(pairBean.uuid, pairBean.loginKey, makeSessionKey()));
        handler.sendEmptyMessage(CONNECT_SEND_NEXT_REQUEST);
    }

    /**
     * Callable again after pairing; it replaces any frames still queued and starts sending, and
     * the replies are checked against the post-pair type list.
     */
    public void requestAllDpData() {
        Log.d("ble_xx_connect", "requestAllDpData...");
        setRequestPackages(BLEJniLib.a().g());
        handler.sendEmptyMessage(CONNECT_SEND_NEXT_REQUEST);
    }


    /**
     * Needs mDevInfo and a non-null loginKey. The input is random followed by the key bytes, of
     * which the first 12 count: the 6-byte random and the 6 characters of the login key, also when
     * the key is a stored device's longer local key. The output is always 16 bytes.
     */
    public byte[] makeSessionKey() {
        byte[] random = mDevInfo.getRandom();
        byte[] loginKeyBytes = pairBean.loginKey.getBytes();
        byte[] value = new byte[loginKeyBytes.length + random.length];
        System.arraycopy(random, 0, value, 0, random.length);
        System.arraycopy(loginKeyBytes, 0, value, random.length, loginKeyBytes.length);

        // 由 random + loginKey 生成16字节会话密钥
        byte[] sessionKey16 = new byte[16];
        BLEJniLib.madeSessionKey(value, 12, sessionKey16);
        return sessionKey16;
    }


    //----------------------------------------------------------------------------------------------------------
    //-----------                                                                                   ------------
    //-----------                                流程控制相关 handler                                     ------------
    //-----------                                                                                   ------------
    //----------------------------------------------------------------------------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run after this callback. Message
        // codes double as listener error codes, since failAndDisconnect reports msg.what.
        Log.d("ble_xx_connect", "handleMessage: msg.what = " + msg.what + ", codeMsg = " + BleCodeMessages.getMessage(msg.what));
        switch (msg.what) {
            // Reached once both subscriptions are ready, or the first is ready and the indicate
            // characteristic is absent.
            case CONNECT_INDICATE_NOTIFY_READY:
                //通知通道都已开启，开始握手
                Log.d("ble_xx_connect", "handleMessage: 连接成功，开始准备注册和交换密钥");
                sendHandshake();
                break;
            case CONNECT_NOTIFY_READY:
                enableIndicateNotify();
                break;

            case CONNECT_DISCOVER_SERVICE:
                enableRawNotify();
                break;

            // Starts a queue a step has just filled; CONNECT_WRITE_SUCCESS below continues it
            // after each written frame.
            case CONNECT_SEND_NEXT_REQUEST:
                sendNextRequest(false);
                break;
            case CONNECT_WRITE_SUCCESS:
                sendNextRequest(true);
                break;

            //------------------异常----------------------------
            case CONNECT_ILL_FLOW:
            // Every link-level failure disconnects and reports its own code, for example a failed
            // write reaches onFail as 302.
            case CONNECT_ENABLE_NOTIFY_FAILED:
            case CONNECT_WRITE_FAILED:
            case DISCONNECT:
            case CONNECT_ERROR:
            case CONNECT_DISCOVER_FAILED:
                failAndDisconnect(msg.what);
                break;
            //------------------------- 成功 -------------------------------
            case REGISTER_SUCCESS:
                activateDevice();
                break;
            case ACTIVE_SUCCESS:
                setLoginKeyToDevice();
                break;
            case TOKEN_PWD_OK:
                pairRequest();
                break;
            // 成功配对 就请求全量
            case PAIR_SUCCESS:
                Log.d("ble_xx_connect", "handleMessage: 配网成功了");
                // Listeners are told and removed before the dp frames are queued.
                notifyConfigSuccess();
                // 得到配网回调后再获取所有dp点 进行同步
                requestAllDpData();
                break;
            case CONNECT_GOT_DEVICE_INFO:
                onDeviceInfoObtained();
                break;

            //------------- 失败
            case REGISTER_FAILED:
                // Cloud and pairing failures end like link failures: disconnect, DISCONNECT state
                // and onFail with this code, e.g. 102 for a failed register.
                failAndDisconnect(msg.what);
                break;
            case ACTIVE_FAILED:
                failAndDisconnect(msg.what);
                break;
            case TOKEN_PWD_FAILED:
            case PAIR_FAILED:
                failAndDisconnect(msg.what);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Disconnects before notifying, so a listener that reconnects from onFail meets DISCONNECT
     * state and gets a fresh connection.
     */
    private void failAndDisconnect(int code) {
        // 断开连接并通知失败
        BleGattHelper.getInstance().getClient().disconnect(macAddress);
        notifyConfigError(code, BleCodeMessages.getMessage(code));
    }

    /**
     * REQUEST_SUCCESS is compared with operation results, STATUS_DEVICE_CONNECTED with
     * getConnectStatus, STATUS_CONNECTED with the status listener's value.
     */
    private final static int REQUEST_SUCCESS = 0;
    private final static int STATUS_DEVICE_CONNECTED = 2;
    private final static int STATUS_CONNECTED = 16;

    /**
     * Frame types from the parsed beans; SUCCESS_STATUS is the ret value that means success.
     */
    private final static int FRA_QRY_DEV_INFO_RESP = 0;
    private final static int PAIR_RESP = 1;
    private final static int FRM_PWD_SET_RESP = 5;
    private final static int SUCCESS_STATUS = 0;

    /**
     * CONFIG_RELEASED goes straight to listeners from release; CONNECT_ILL_FLOW is posted to the
     * handler first.
     */
    private final static int CONFIG_RELEASED = 1;
    private final static int CONNECT_ILL_FLOW = 2;

    /**
     * Messages for the device-info, cloud and pairing steps; a failing step's code is also the
     * listener error code.
     */
    private final static int CONNECT_GOT_DEVICE_INFO = 101;
    private final static int REGISTER_FAILED = 102;
    private final static int REGISTER_SUCCESS = 103;
    private final static int ACTIVE_FAILED = 104;
    private final static int ACTIVE_SUCCESS = 105;
    private final static int TOKEN_PWD_OK = 106;
    private final static int TOKEN_PWD_FAILED = 107;
    private final static int PAIR_SUCCESS = 108;
    private final static int PAIR_FAILED = 109;

    private final static int CONNECT_ERROR = 200;
    private final static int CONNECT_DISCOVER_FAILED = 201;

    private final static int CONNECT_DISCOVER_SERVICE = 202;
    private final static int CONNECT_ENABLE_NOTIFY_FAILED = 203;

    private final static int CONNECT_NOTIFY_READY = 204;
    private final static int CONNECT_INDICATE_NOTIFY_READY = 205;

    private final static int DISCONNECT = 207;

    /**
     * Messages that drive the outgoing frame queue.
     */
    private final static int CONNECT_SEND_NEXT_REQUEST = 300;
    private final static int CONNECT_WRITE_SUCCESS = 301;
    private final static int CONNECT_WRITE_FAILED = 302;

}
