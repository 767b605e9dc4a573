package unnamed;

import com.tuya.smart.DebugLog;

/** Takes the frames devices report on the indicate channel and logs each as hex to DebugLog. */
public class BleIndicateDispatcher {

    private static final BleIndicateDispatcher instance = new BleIndicateDispatcher();

    public static BleIndicateDispatcher getInstance() {
        return instance;
    }

    public void dispatch(byte[] frame) {
        DebugLog.instance.append(HexUtils.toHex(frame));
    }
}
