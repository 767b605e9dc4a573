/*
 * Drives the data-point operation screen under Robolectric for a bool list, an enum list, a scaled
 * value picker, percent and hour/minute/second pickers, a missing data point and the condition
 * subclass. Each test adds schema entries to one shared device through dp, opens the screen with
 * start, changes a row or picker, presses back, and reads through saved what reached the edited
 * scene. setUp resets HomeModel and installs a fresh edited scene before each test. Values saved
 * by one start are therefore seen by later starts in the same test, and listChoiceIsSavedOnBack
 * relies on that.
 */
package com.tuya.smart.scene.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperateListActivityTest {
    /**
     * The device registered under "d1"; dp adds schema entries and current values to it, and every
     * start passes "d1" so the screen reads this device.
     */
    private DeviceBean mDevice;

    /**
     * HomeModel.reset clears the shared static model first, so devices, schemas and saved actions
     * from an earlier test cannot leak in; the edited scene must exist because the screen writes
     * its result into it.
     */
    @Before
    public void setUp() {
        HomeModel.reset();
        mDevice = new DeviceBean();
        mDevice.setDevId("d1");
        HomeModel.devices.put("d1", mDevice);
        SmartSceneBean scene = new SmartSceneBean();
        scene.setId("s1");
        SceneDataModelManager.getInstance().setEditScene(scene);
    }

    /**
     * Every entry gets the same two-item range and a name of "dp" plus the id, which the title
     * assertion checks; a null value leaves no entry in the device's dps, so the screen starts
     * with nothing chosen.
     */
    private void dp(String id, String type, String unit, int min, int max, int step, int scale, Object value) {
        SchemaBean s = new SchemaBean();
        s.id = id;
        s.name = "dp" + id;
        s.type = type; s.unit = unit;
        s.min = min; s.max = max; s.step = step; s.scale = scale;
        s.range = Arrays.asList("low", "high");
        mDevice.getSchemaMap().put(id, s);
        if (value != null) mDevice.getDps().put(id, value);
    }

    /**
     * setup() runs the activity through create, start and resume, so the views are filled before
     * any assertion; the class parameter lets the same helper open the condition subclass.
     */
    private OperateListActivity start(Class<? extends OperateListActivity> cls, String dpId) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("extra_dev_id", "d1").putExtra("extra_dp_id", dpId)).setup().get();
    }

    private static String text(OperateListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the picker to an index and returns the text it then shows, so a test sees both the
     * formatted value and any clamping in one call.
     */
    private static String pick(OperateListActivity a, int id, int v) {
        ((NumberPicker) a.findViewById(id)).setValue(v);
        return text(a, id);
    }

    /** The dp values saved into the edited scene, or null when nothing was saved. */
    private static Object saved(String dpId) {
        List<SceneTask> actions = SceneDataModelManager.getInstance().getEditScene().getActions();
        // A scene whose actions are still null counts as having no actions, giving null rather
        // than failing.
        for (SceneTask task : actions == null ? new ArrayList<SceneTask>() : actions) {
            if (task.getExecutorProperty().containsKey(dpId)) {
                return task.getExecutorProperty().get(dpId);
            }
        }
        return null;
    }

    /**
     * Lays the RecyclerView out by hand so its rows exist as child views; getChildAt(i) then
     * returns the i-th visible row.
     */
    private static CheckedTextView row(OperateListActivity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_func_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return (CheckedTextView) rv.getChildAt(i);
    }

    /**
     * Covers both list kinds: an enum point with no current value, then a bool point whose true
     * value shows as the checked first row.
     */
    @Test
    public void listChoiceIsSavedOnBack() {
        dp("1", "bool", null, 0, 0, 0, 0, true);
        dp("2", "enum", null, 0, 0, 0, 0, null);
        OperateListActivity a = start(OperateListActivity.class, "2");
        assertEquals("dp2", text(a, R.id.toolbar_title));
        // Leaving without touching a row must not add an action for the unset enum point.
        a.onBackPressed();
        assertNull(saved("2"));

        a = start(OperateListActivity.class, "1");
        assertEquals("On", row(a, 0).getText().toString());
        assertTrue(row(a, 0).isChecked());
        // Row 1 is the opposite of the current true value, so saving it stores the boolean false.
        row(a, 1).performClick();
        a.onBackPressed();
        assertEquals(false, saved("1"));
        // The earlier choice in the edited scene comes back checked.
        assertTrue(row(start(OperateListActivity.class, "1"), 1).isChecked());
    }

    /**
     * The picker shows value divided by 10 to the power of scale, with the unit; its index counts
     * steps up from min.
     */
    @Test
    public void generalPickerShowsScaledValueAndSavesIndexValue() {
        dp("3", "value", "°C", 10, 100, 5, 1, 25);
        OperateListActivity a = start(OperateListActivity.class, "3");
        // Stored 25 with scale 1 shows as 25 / 10 = 2.5.
        assertEquals("2.5°C", text(a, R.id.np_integer_choose));
        // Index 5 is 10 + 5 × 5 = 35, shown as 3.5.
        assertEquals("3.5°C", pick(a, R.id.np_integer_choose, 5));
        a.onBackPressed();
        // The raw stepped value, not the scaled text, is what goes into the scene.
        assertEquals(35, saved("3"));
    }

    /**
     * A "%" unit shows the value as a percentage of max, and an "s" unit splits it over hour,
     * minute and second pickers capped by max.
     */
    @Test
    public void percentAndTimeModesMapValues() {
        dp("4", "value", "%", 0, 1000, 1, 0, 500);
        dp("5", "value", "%", 10, 1000, 1, 0, 10);
        dp("6", "value", "s", 0, 3700, 1, 0, 59);
        OperateListActivity a = start(OperateListActivity.class, "4");
        // 500 of max 1000 shows as 50%.
        assertEquals("50%", text(a, R.id.np_integer_choose));
        pick(a, R.id.np_integer_choose, 20);
        a.onBackPressed();
        // Picking 20% of max 1000 saves 200.
        assertEquals(200, saved("4"));

        a = start(OperateListActivity.class, "5");
        // With min 10 and max 1000, the stored 10 shows as 1%, the lowest percentage here.
        assertEquals("1%", text(a, R.id.np_integer_choose));
        pick(a, R.id.np_integer_choose, 50);
        a.onBackPressed();
        // 50% of 1000 is 500; the min of 10 does not offset the saved value.
        assertEquals(500, saved("5"));

        // 3700 s is 1:01:40: at hour 1 the minutes stop at 1, then the seconds at 40.
        // The minute on its top first, then the hour: the seconds stop at 40 too.
        a = start(OperateListActivity.class, "6");
        pick(a, R.id.np_minute, 1);
        pick(a, R.id.np_hour, 1);
        assertEquals("40", text(a, R.id.np_second));
        a = start(OperateListActivity.class, "6");
        // The stored 59 s starts as 0 h, 0 min, 59 s.
        assertEquals("59", text(a, R.id.np_second));
        // Asking for 5 hours is clamped to 1, the most that fits under 3700 s.
        assertEquals("1", pick(a, R.id.np_hour, 5));
        // At hour 1 the minute cap is 1, so 5 clamps to 1 and the seconds drop from 59 to the 40
        // still allowed.
        assertEquals("1", pick(a, R.id.np_minute, 5));
        assertEquals("40", text(a, R.id.np_second));
        a.onBackPressed();
        // 1 × 3600 + 1 × 60 + 40 = 3700.
        assertEquals(3700, saved("6"));

        // With step 10 the pickers count tens of seconds, so 600 s is one minute of them.
        dp("7", "value", "s", 0, 600, 10, 0, 0);
        a = start(OperateListActivity.class, "7");
        // Max 600 is 60 units of 10 s, so the minute picker tops out at 1 and the request for 5
        // clamps to 1.
        assertEquals("1", pick(a, R.id.np_minute, 5));
        a.onBackPressed();
        // One minute of units is 60 × 10 = 600 seconds.
        assertEquals(600, saved("7"));
    }

    @Test
    public void missingDpAsksAndConfirmLeaves() {
        // Point "9" has no schema entry, so the screen opens a confirmation dialog instead of a
        // chooser.
        OperateListActivity a = start(OperateListActivity.class, "9");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, so it is drained before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(saved("9"));
    }

    /**
     * The condition subclass shows the same chooser but leaves the edited scene's actions alone on
     * back.
     */
    @Test
    public void conditionScreenNeverSaves() {
        dp("1", "bool", null, 0, 0, 0, 0, true);
        OperateListActivity a = start(ConditionOperateListActivity.class, "1");
        // Choosing the opposite row would give a saved false on the action screen; here nothing
        // must be stored.
        row(a, 1).performClick();
        a.onBackPressed();
        assertNull(saved("1"));
    }
}
