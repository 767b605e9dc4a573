/*
 * Robolectric tests for BLEDebugActivity, opened for device dev1. dev1 sits in HomeModel with the
 * same uuid and product id as a StandInDevice, and that device's loginKey is the first six
 * characters of dev1's local key. The main looper moves only through idle, so connects, writes and
 * timeouts happen only when a test advances the clock. The tests cover the log view, the
 * file-picker result and the update button's text through one upgrade and each failure code.
 * tearDown disconnects and then idles 31 seconds of clock so that delayed work still queued runs
 * before the next test.
 */
package com.tuya.smart.bleconfig.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.inuker.bluetooth.library.StandInDevice;
import com.tuya.bleconfig.R;
import com.tuya.smart.DebugLog;
import com.tuya.smart.bluetooth.api.BleConfigListener;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BleConfigManager;
import unnamed.BleConnectorManager;

@RunWith(RobolectricTestRunner.class)
public class BLEDebugActivityTest {
    private static final String UUID1 = "debuguuid0000001";
    private BLEDebugActivity mActivity;
    private Button mUpdate;

    @Before
    public void setUp() {
        // HomeModel, the device list and DebugLog are static, so they are cleared first to drop
        // whatever the last test left behind.
        HomeModel.reset();
        StandInDevice.devices.clear();
        DebugLog.instance.clear();
        DeviceBean device = new DeviceBean();
        device.setDevId("dev1");
        device.setUuid(UUID1);
        device.setProductId("pid1");
        device.setLocalKey("abcdef0123456789");
        device.setHomeId(1);
        HomeModel.devices.put("dev1", device);
        new StandInDevice("BB:00:00:00:00:01", "Lamp", UUID1, "pid1").loginKey = "abcdef";
        DebugLog.instance.append("boot");
        // The activity is built only after boot is in the log, so its log view starts with that
        // line.
        mActivity = Robolectric.buildActivity(BLEDebugActivity.class, new Intent().putExtra("dev_id", "dev1")).setup().get();
        mUpdate = mActivity.findViewById(R.id.btn_update);
    }

    @After
    public void tearDown() {
        BleConnectorManager.getInstance().disconnectAll();
        idle(31000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void connect() {
        BleConnectorManager.getInstance().connectByIds(Collections.singletonList("dev1"));
        // connectByIds starts the link for dev1, and 3000 ms of clock is the time the tests give
        // it to connect and answer.
        idle(3000);
    }

    private void pick(int result, Uri uri) {
        mActivity.findViewById(R.id.btn_select).performClick();
        // The select button starts an activity for a result, and the test answers that same intent
        // with the given result code and uri.
        Intent chooser = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        shadowOf(mActivity).receiveResult(chooser, result, new Intent().setData(uri));
    }

    private File image(String content) throws IOException {
        File file = new File(mActivity.getCacheDir(), "fw.bin");
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private String updateAfter(long ms) {
        mUpdate.performClick();
        idle(ms);
        // Every update, whether it finishes or fails, must leave the button clickable again.
        assertTrue(mUpdate.isClickable());
        return mUpdate.getText().toString();
    }

    @Test
    public void logShowsContentThenIndicateFramesAndClears() {
        TextView log = mActivity.findViewById(R.id.dp_log);
        // Each DebugLog line shows after a newline, so the single line boot reads as a newline
        // followed by boot.
        assertEquals("\nboot", log.getText().toString());
        connect();
        assertEquals("\nboot\n060101", log.getText().toString());
        mActivity.findViewById(R.id.clear).performClick();
        assertEquals("", log.getText().toString());
    }

    @Test
    public void pickedFilePathGoesOnSelectButton() {
        Uri content = Uri.parse("content://fw.files/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        // A content uri is resolved to a path through its _data column, while a file uri gives its
        // path directly. A cancelled pick leaves the earlier path on the button.
        cursor.setResults(new Object[][]{{"/sdcard/fw.bin"}});
        shadowOf(mActivity.getContentResolver()).setCursor(content, cursor);
        Button select = mActivity.findViewById(R.id.btn_select);
        pick(Activity.RESULT_OK, content);
        assertEquals("/sdcard/fw.bin", select.getText().toString());
        pick(Activity.RESULT_OK, Uri.parse("file:///data/fw2.bin"));
        assertEquals("/data/fw2.bin", select.getText().toString());
        pick(Activity.RESULT_CANCELED, Uri.parse("file:///data/other.bin"));
        assertEquals("/data/fw2.bin", select.getText().toString());
    }

    @Test
    public void updateWithoutFileOnlyToasts() {
        // With no file picked, the button keeps its idle text and the only effect is a toast.
        assertEquals("升级", updateAfter(0));
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeSendsImageWithProgress() throws IOException {
        connect();
        // The image text is exactly 40 bytes long and starts with pid1, the device's product id.
        pick(Activity.RESULT_OK, Uri.fromFile(image("pid1 firmware image of exactly 40 bytes.")));
        final List<String> texts = new ArrayList<>();
        mUpdate.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        assertEquals("升级完成", updateAfter(1000));
        // The watcher sees every progress text in order and then the final text. The three
        // percentages come from how the 40 bytes are split into writes.
        assertEquals(Arrays.asList("percent 47%", "percent 95%", "percent 100%", "升级完成"), texts);
    }

    @Test
    public void upgradeFailures() throws IOException {
        // A picked path that does not exist fails with code file before any link is needed.
        pick(Activity.RESULT_OK, Uri.fromFile(new File(mActivity.getCacheDir(), "missing.bin")));
        assertTrue(updateAfter(0).startsWith("失败code[file],msg ="));

        pick(Activity.RESULT_OK, Uri.fromFile(image("pid1 firmware")));
        // A uuid that no StandInDevice has gives not_found, and the real uuid is put back for the
        // cases that follow.
        HomeModel.devices.get("dev1").setUuid("nowhere000000000");
        assertTrue(updateAfter(0).startsWith("失败code[not_found],msg ="));
        HomeModel.devices.get("dev1").setUuid(UUID1);

        connect();
        BleConnectorManager.getInstance().disconnectAll();
        assertTrue(updateAfter(100).startsWith("失败code[not_connected],msg ="));

        // A connect through BleConfigManager started while the upgrade runs cancels it with no
        // clock moving, and the button shows the cancel code.
        connect();
        mUpdate.performClick();
        new BleConfigManager().connectDevice(1, null, new BleConfigListener() {
            public void onSuccess() {
            }

            public void onFail(int code, String message) {
            }
        });
        assertTrue(mUpdate.getText().toString().startsWith("失败code[cancel],msg ="));
        assertTrue(mUpdate.isClickable());

        // fw.bin is still the picked file, so rewriting it to start with pid2 instead of the
        // device's pid1 gives rejected.
        image("pid2 firmware");
        assertTrue(updateAfter(1000).startsWith("失败code[rejected],msg ="));
    }
}
