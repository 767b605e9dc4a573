/*
 * Robolectric tests for TestActivity's scan, pair, config-info and connect buttons, run against a
 * StandInDevice at MAC with uuid UUID1 and product pid1. Results are read from the activity's log
 * lines, from the connect log tag, from HomeModel and DebugLog, and from the device's loginKey.
 * The main looper moves only when idle or runOneTask advances it, so the order of clicks and idles
 * decides which step a test interrupts.
 */
package com.tuya.smart.bleconfig.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inuker.bluetooth.library.StandInDevice;
import com.tuya.bleconfig.R;
import com.tuya.smart.DebugLog;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import unnamed.BleConnectorManager;
import unnamed.BleGattHelper;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private static final String MAC = "AA:00:00:00:00:01";
    private static final String UUID1 = "4fc9b05f1923af4e";
    private StandInDevice mDevice;
    private ActivityController<TestActivity> mController;

    @Before
    public void setUp() {
        HomeModel.reset();
        StandInDevice.devices.clear();
        DebugLog.instance.clear();
        // Config info reads this product name. configInfoGivesDeviceNameOrFailure clears the map
        // to force a failure.
        HomeModel.productNames.put("pid1", "Lamp");
        mDevice = new StandInDevice(MAC, "Lamp", UUID1, "pid1");
        mController = Robolectric.buildActivity(TestActivity.class).setup();
    }

    @After
    public void tearDown() {
        BleConnectorManager.getInstance().disconnectAll();
        idle(31000);
    }

    private void click(int id) {
        mController.get().findViewById(id).performClick();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        // Joins every message under the tag, one per line, so a test can search the whole history
        // with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static boolean connected() {
        return BleGattHelper.getInstance().getClient().getConnectStatus(MAC) == 2;
    }

    private void scanAndPair() {
        click(R.id.btn_scan_start);
        idle(100);
        click(R.id.btn_bean_config);
        // The test scans first so the activity has a bean to pair, then idles 2000 ms for pairing
        // to finish.
        idle(2000);
    }

    @Test
    public void scanReportsMatchingDevicesUntilEachTimeout() {
        // Two scans run side by side. Scan 1 reports only UUID1's device, scan 2 reports only this
        // other device, and the stranger device shows up in neither. Scan 1's stop is logged
        // within the first 5100 ms, and scan 2's stop only after another 5000 ms.
        new StandInDevice("AA:00:00:00:00:02", "8a2448c8c3810d4c", "otheruuid0000000", "pid2");
        new StandInDevice("AA:00:00:00:00:03", "stranger", "stranger00000000", "pid1");
        click(R.id.btn_scan_start);
        idle(100);
        String logs = logs("TestActivity");
        assertTrue(logs.contains("1----------onLeScan() called with: bean = [BleDeviceBean{" + MAC + ", " + UUID1 + ", pid1}]"));
        assertTrue(logs.contains("2----------onLeScan() called with: bean = [BleDeviceBean{AA:00:00:00:00:02, otheruuid0000000, pid2}]"));
        assertFalse(logs.contains("AA:00:00:00:00:03"));
        assertFalse(logs.contains("1----------onLeScan() called with: bean = [BleDeviceBean{AA:00:00:00:00:02"));
        assertFalse(logs.contains("2----------onLeScan() called with: bean = [BleDeviceBean{" + MAC));
        idle(5000);
        assertTrue(logs("TestActivity").contains("1---------onScanStop: 1"));
        assertFalse(logs("TestActivity").contains("2---------onScanStop"));
        idle(5000);
        assertTrue(logs("TestActivity").contains("2---------onScanStop: 2"));
    }

    @Test
    public void pairingPutsDeviceIntoHomeThenIllegalFrameDisconnects() {
        HomeModel.currentHomeId = 7;
        scanAndPair();
        // The split uses a limit of -1, so a match at the very end of the log still adds a piece
        // and is counted.
        assertEquals(1, logs("TestActivity").split("onSuccess\\(\\) called", -1).length - 1);
        assertEquals(1, HomeModel.devices.size());
        DeviceBean device = HomeModel.devices.values().iterator().next();
        assertEquals(7, device.getHomeId());
        assertEquals(UUID1, device.getUuid());
        assertEquals(MAC, device.getMac());
        assertEquals("Lamp", device.getName());
        // Pairing writes the first six characters of the new device record's local key to the
        // device as its loginKey.
        assertEquals(device.getLocalKey().substring(0, 6), mDevice.loginKey);
        // the full-dp request is answered on the indicate channel
        assertEquals("\n060101", DebugLog.instance.getContent());

        // The second pair click already logs a second onSuccess, with no idle in between.
        click(R.id.btn_bean_config);
        assertEquals(2, logs("TestActivity").split("onSuccess\\(\\) called", -1).length - 1);

        // The frame {5, 0} on the notify channel drops the link and is logged as config error code
        // 2.
        mDevice.send(StandInDevice.NOTIFY, new byte[]{5, 0});
        idle(100);
        assertFalse(connected());
        assertTrue(logs("ble_xx_connect").contains("notifyConfigError 错误 code = 2,"));
    }

    @Test
    public void pairingFailsWithoutBeanOrWhenDeviceRefuses() {
        // Pairing before any scan has no bean and fails with code 100.
        click(R.id.btn_bean_config);
        assertTrue(logs("TestActivity").contains("code = [100], message = [invalid device bean]"));

        // With refusesPairing set, pairing fails with 109 and the link does not stay up.
        mDevice.refusesPairing = true;
        scanAndPair();
        assertTrue(logs("TestActivity").contains("code = [109], message = [pairing refused]"));
        assertFalse(connected());
    }

    @Test
    public void configInfoGivesDeviceNameOrFailure() {
        click(R.id.btn_scan_start);
        idle(100);
        // The first clear click happens while the product name is known, so config info succeeds
        // with the name Lamp.
        click(R.id.btn_scan_clear);
        idle(100);
        assertTrue(logs("TestActivity").contains("onNetSuccess() called with: deviceName = [Lamp]"));

        HomeModel.productNames.clear();
        click(R.id.btn_scan_clear);
        idle(100);
        assertTrue(logs("TestActivity").contains("onFailure() called with: msg = [unknown product]"));
    }

    @Test
    public void linkLostWhileOpeningChannelsOrWritingFailsThePairing() {
        click(R.id.btn_scan_start);
        idle(100);
        click(R.id.btn_bean_config);
        idle(100);
        // The link is dropped 100 ms into pairing, while the channels are still opening, which
        // gives code 203.
        BleGattHelper.getInstance().getClient().disconnect(MAC);
        idle(1000);
        assertTrue(logs("TestActivity").contains("code = [203], message = [notify failed]"));

        click(R.id.btn_bean_config);
        // The loop steps the looper one task at a time, at most 100 tasks, until the first data
        // write is logged, so the disconnect lands during writing and gives 302.
        for (int i = 0; i < 100 && !logs("ble_xx_connect").contains("sendData... 00"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        BleGattHelper.getInstance().getClient().disconnect(MAC);
        idle(1000);
        assertTrue(logs("TestActivity").contains("code = [302], message = [write failed]"));
    }

    @Test
    public void reconnectPairsKnownDeviceWithStoredKeyAndCancelDropsIt() {
        DeviceBean device = new DeviceBean();
        device.setDevId("6cd639tslekc4hki");
        device.setUuid(UUID1);
        device.setProductId("pid1");
        device.setLocalKey("abcdef0123456789");
        HomeModel.devices.put(device.getDevId(), device);
        mDevice.loginKey = "abcdef";

        List<String> ids = Collections.singletonList(device.getDevId());
        // connectByIds reconnects a device already in HomeModel with its stored local key and
        // without a scan.
        BleConnectorManager.getInstance().connectByIds(ids);
        idle(3000);
        assertTrue(connected());
        assertEquals("\n060101", DebugLog.instance.getContent());
        // no register or activate: the cloud and the device keep what they had
        assertEquals(1, HomeModel.devices.size());
        assertEquals("abcdef", mDevice.loginKey);

        // The connect button drops the live connection within 100 ms.
        click(R.id.btn_bean_connect);
        idle(100);
        assertFalse(connected());
        // also the connect a scan hit left pending
        BleConnectorManager.getInstance().connectByIds(ids);
        idle(100);
        // Clicked 100 ms after the connect request, the same button still keeps the device from
        // connecting for the next 3000 ms.
        click(R.id.btn_bean_connect);
        idle(3000);
        assertFalse(connected());
    }

    @Test
    public void leavingReleasesPendingPairing() {
        click(R.id.btn_scan_start);
        idle(100);
        click(R.id.btn_bean_config);
        // Destroying the activity right after the pair click releases the pairing with code 1
        // before the clock moves. After that, no link forms and no device is added.
        mController.pause().stop().destroy();
        assertTrue(logs("TestActivity").contains("code = [1], message = [config released]"));
        idle(2000);
        assertFalse(connected());
        assertTrue(HomeModel.devices.isEmpty());
    }
}
