/*
 * Unit checks of small shared helpers, each run against the Robolectric application. They cover
 * the Bluetooth permission check, big-endian decoding of an unsigned short, DebugLog's change
 * listener, the equality of SmartSceneBean and the crash reporter's state after app start. The
 * tests share no state except the DebugLog singleton, which its test clears both before and after
 * use.
 */
package unnamed;

import android.Manifest;
import android.app.Application;

import com.tencent.bugly.CrashModule;
import com.tuya.smart.DebugLog;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    @Test
    public void bluetoothNeedsAllThreePermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants on the shadow application accumulate, so the second grant adds fine location to
        // the two Bluetooth permissions. Only with all three does the check pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        assertFalse(PermissionUtils.hasBluetoothPermissions(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(PermissionUtils.hasBluetoothPermissions(app));
    }

    @Test
    public void unsignedShortIsBigEndianOverTwoBytes() {
        // The first two bytes are read high byte first: 1*256+2 = 258. The third byte is ignored.
        assertEquals(258, ByteUtils.bytesToUnsignedShort(new byte[]{1, 2, 9}));
        // 0xFF*256+0xFE = 65534, not a negative value, so both bytes are read as unsigned.
        assertEquals(65534, ByteUtils.bytesToUnsignedShort(new byte[]{(byte) 0xFF, (byte) 0xFE}));
        // Input shorter than two bytes gives 0, and so does null.
        assertEquals(0, ByteUtils.bytesToUnsignedShort(new byte[]{7}));
        assertEquals(0, ByteUtils.bytesToUnsignedShort(null));
    }

    @Test
    public void debugLogListenerGetsWholeLog() {
        final List<String> seen = new ArrayList<>();
        // DebugLog.instance is a process-wide singleton, so it is emptied before the listener is
        // attached to keep earlier content out of the log.
        DebugLog.instance.clear();
        DebugLog.instance.setListener(new DebugLog.DataChangeListener() {
            @Override
            public void onDataChanged(String content) {
                seen.add(content);
            }
        });
        DebugLog.instance.append("a");
        DebugLog.instance.append("b");
        DebugLog.instance.clear();
        DebugLog.instance.setListener(null);
        // Each append adds a newline and then the text, and the listener gets the whole log:
        // "\na", then "\na\nb". clear reports "". The listener is removed afterwards so later
        // logging does not reach this test's list.
        assertEquals(Arrays.asList("\na", "\na\nb", ""), seen);
    }

    @Test
    public void sceneBeanEqualityFollowsFieldsAndListOrder() {
        SceneCondition c1 = new SceneCondition();
        SceneCondition c2 = new SceneCondition();
        c2.setEntityId("d2");
        SmartSceneBean a = new SmartSceneBean();
        SmartSceneBean b = new SmartSceneBean();
        // Both beans hold the same two condition objects in the same order, so they must be equal
        // and hash alike.
        a.conditions = Arrays.asList(c1, c2);
        b.conditions = Arrays.asList(c1, c2);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The same conditions in swapped order make the beans unequal, so list order counts toward
        // equality.
        b.conditions = Arrays.asList(c2, c1);
        assertNotEquals(a, b);
    }

    /** The app start ran initBugly. */
    @Test
    public void buglyReportsAfterInit() {
        // No setup happens in this test; the check relies on the Application that Robolectric
        // starts before each test.
        assertTrue(CrashModule.getInstance().hasInitialized());
        assertEquals("official", BuglyHelper.getChannel());
    }
}
