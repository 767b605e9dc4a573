/*
 * Checks whether the app holds the bluetooth, bluetooth admin and fine location permissions, and
 * returns true only when all three are granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean hasBluetoothPermissions(Context context) {
        int bluetoothCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);
        int bluetoothAdminCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN);
        int locationCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        // Each denied permission goes into this list, but only its emptiness is used; for example,
        // with location refused the list holds one entry and the method returns false.
        List<String> deniedPermissions = new ArrayList<>();
        if (bluetoothCheck != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.BLUETOOTH);
        }
        if (bluetoothAdminCheck != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (locationCheck != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        return deniedPermissions.isEmpty();
    }
}
