/*
 * Robolectric tests for MatrixSceneExecuteActivity, which takes a SmartSceneBean as JSON in its
 * intent, shows one row per task and runs the scene. setUp puts three one-switch devices and an
 * enabled automation a1 named Night into HomeModel. Lamp and Heater are online and Fan is offline.
 * rows advances the main looper before it reads each visible row's name and status, so successive
 * calls show the list before the run and the statuses after it. The cases cover a normal run and
 * close, an update during the list animation, and tasks whose targets are offline or missing.
 */
package com.tuya.smart.scene.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MatrixSceneExecuteActivityTest {

    @Before
    public void setUp() {
        HomeModel.reset();
        addDevice("d1", "Lamp", true);
        addDevice("d2", "Fan", false);
        addDevice("d3", "Heater", true);
        SceneBean auto = new SceneBean();
        auto.setId("a1");
        auto.setName("Night");
        auto.setHomeId(1);
        auto.setEnabled(true);
        HomeModel.scenes.put("a1", auto);
    }

    private static void addDevice(String id, String name, boolean online) {
        DeviceBean device = new DeviceBean();
        device.setDevId(id);
        device.setName(name);
        device.setIsOnline(online);
        SchemaBean schema = new SchemaBean();
        schema.id = "1";
        schema.name = "Switch";
        schema.type = "bool";
        // Every device has dp 1 as a bool named Switch that starts false, and row names such as
        // Lamp Switch:true are built from this.
        device.getSchemaMap().put("1", schema);
        device.getDps().put("1", false);
        HomeModel.devices.put(id, device);
    }

    private static SceneTask dpTask(String devId) {
        // createDpTask builds a task that sets dp 1 of the given device to true.
        return TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, Collections.<String, Object>singletonMap("1", true));
    }

    private static SceneTask task(String executor, String entityId, String entityName) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        task.setEntityId(entityId);
        task.setEntityName(entityName);
        return task;
    }

    private static Activity start(SceneTask... tasks) {
        SmartSceneBean scene = new SmartSceneBean();
        scene.setId("s1");
        scene.setName("Home");
        scene.setActions(Arrays.asList(tasks));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixSceneExecuteActivity.class)
                .putExtra(MatrixSceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(scene));
        return Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup().get();
    }

    /** Each row's "name|status" after ms more of the clock. */
    private static String rows(Activity activity, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        RecyclerView list = activity.findViewById(R.id.rv_scene_task);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += ((TextView) list.getChildAt(i).findViewById(R.id.tv_dev_name)).getText() + "|"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_scene_status)).getText() + "\n";
        }
        return rows;
    }

    @Test
    public void showsTasksRunsSceneAndCloses() {
        // The ruleDisable row shows Night, the current name of a1, and not the task's own entity
        // name of old name.
        Activity activity = start(dpTask("d1"), task("ruleDisable", "a1", "old name"), task("appPushTrigger", null, null));
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_scene_name)).getText().toString());
        // At 300 ms the rows show empty statuses. After 500 ms more, 800 ms in all, every task is
        // Done and its effect is in HomeModel.
        assertEquals("Lamp Switch:true|\nNight disable|\nPush message|\n", rows(activity, 300));
        RecyclerView list = activity.findViewById(R.id.rv_scene_task);
        // The list is three rows high, one row per task.
        assertEquals(3 * list.getChildAt(0).getHeight(), list.getLayoutParams().height);

        assertEquals("Lamp Switch:true|Done\nNight disable|Done\nPush message|Done\n", rows(activity, 500));
        assertEquals(true, HomeModel.devices.get("d1").getDps().get("1"));
        assertFalse(HomeModel.scenes.get("a1").isEnabled());

        activity.findViewById(R.id.tv_known).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDuringTheAnimationRunsTheSceneOnce() {
        final int[] runs = {0};
        // A HashMap that counts putAll calls replaces d1's dps, and the test expects exactly one
        // call.
        HomeModel.devices.get("d1").setDps(new HashMap<String, Object>() {
            @Override
            public void putAll(Map<? extends String, ?> dps) {
                runs[0]++;
                super.putAll(dps);
            }
        });
        MatrixSceneExecuteActivity activity = (MatrixSceneExecuteActivity) start(dpTask("d1"));
        rows(activity, 300);
        // The animation's start and end are called by hand so the update lands between them.
        Animation.AnimationListener animation = ((RecyclerView) activity.findViewById(R.id.rv_scene_task)).getLayoutAnimationListener();
        animation.onAnimationStart(null);
        // An updated task list that arrives during the animation must not start a second run.
        // After 2000 ms the row is Done and putAll has run once.
        activity.updateSceneTaskList(Collections.singletonList(new SceneTaskWrapper("s1", dpTask("d1"))));
        animation.onAnimationEnd(null);
        assertEquals("Lamp Switch:true|Done\n", rows(activity, 2000));
        assertEquals(1, runs[0]);
    }

    @Test
    public void marksTasksOnOfflineOrGoneTargetsFailed() {
        SceneTask gone = dpTask("d3");
        HomeModel.devices.remove("d3");
        // d2 is offline, d3 is removed after its task was built, and s9 is not in HomeModel's
        // scenes. Every row fails, and d2's switch stays false.
        Activity activity = start(dpTask("d2"), gone, task("ruleTrigger", "s9", "Old scene"));
        assertEquals("Fan Switch:true|Failed\nHeater Switch:true|Failed\nOld scene run|Failed\n", rows(activity, 800));
        assertEquals(false, HomeModel.devices.get("d2").getDps().get("1"));
    }
}
