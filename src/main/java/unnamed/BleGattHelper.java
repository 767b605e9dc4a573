/*
 * Creates one shared holder on first request and reuses it, so the scanner and the firmware
 * upgrader both work through a single BluetoothClient.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;

/** Holds the one BLE client of the app. */
public class BleGattHelper {

    private static BleGattHelper instance;
    private final BluetoothClient mClient = new BluetoothClient();

    /**
     * Synchronized so two first callers cannot each build a holder.
     */
    public static synchronized BleGattHelper getInstance() {
        if (instance == null) {
            instance = new BleGattHelper();
        }
        return instance;
    }

    public BluetoothClient getClient() {
        return mClient;
    }
}
