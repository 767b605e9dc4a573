/*
 * Checks the screens that choose other scenes for the edited scene: ChooseManualActivity lists
 * manual scenes as triggers, and ChooseSmartActivity lists automations to enable or disable.
 * Scenes are stored through the scene manager SDK into HomeModel, where any condition marks a
 * scene as an automation. start stores one more manual scene called "Edited", makes it the edited
 * scene with the given tasks, and opens the screen. Rows are read from the screen's mItem state
 * and changed by sending its events. next presses the toolbar action and lists the edited scene's
 * actions as "entityId executor".
 */
package com.tuya.smart.scene.house.activity;

import android.content.Intent;
import android.view.View;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.ChooseSceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseSceneActivityTest {

    @Before
    public void setUp() {
        HomeModel.reset();
    }

    /** Stores a scene; conditions of these entity types make it an automation. */
    private static String scene(String name, int... conditionTypes) {
        SceneBean bean = new SceneBean();
        bean.setName(name);
        List<SceneCondition> conditions = new ArrayList<>();
        for (int type : conditionTypes) {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(type);
            conditions.add(condition);
        }
        bean.setConditions(conditions);
        return TuyaHomeSdk.getSceneManagerInstance().createScene(1, bean).getId();
    }

    private static SceneTask task(String entityId, String executor) {
        SceneTask task = new SceneTask();
        task.setEntityId(entityId);
        task.setActionExecutor(executor);
        return task;
    }

    /** Opens the screen for a stored scene being edited, holding these tasks. */
    private static ChooseManualActivity start(Class<? extends ChooseManualActivity> cls, SceneTask... tasks) {
        // The edited scene is itself manual, yet the manual test expects only two rows for A and
        // B, so the screen leaves out the scene being edited.
        String id = scene("Edited");
        SmartSceneBean edited = SceneDataModelManager.toSmart(HomeModel.scenes.get(id));
        edited.setActions(new ArrayList<>(Arrays.asList(tasks)));
        SceneDataModelManager.getInstance().setEditScene(edited);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("extra_scene_id", id).putExtra("scenes", new ArrayList<>(edited.getActions()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<ChooseSceneBean> rows(ChooseManualActivity activity) {
        // Unchecked cast of the "data" entry of mItem's state, which holds the rows in display
        // order.
        return (List<ChooseSceneBean>) activity.mItem.getState().get("data");
    }

    /** Presses next; gives the edited scene's actions. */
    private static List<String> next(ChooseManualActivity activity) {
        // The action must finish the screen; then the edited scene's actions are formatted for
        // comparison.
        activity.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        assertTrue(activity.isFinishing());
        List<String> saved = new ArrayList<>();
        for (SceneTask task : SceneDataModelManager.getInstance().getEditScene().getActions()) {
            saved.add(task.getEntityId() + " " + task.getActionExecutor());
        }
        return saved;
    }

    @Test
    public void manualScenesAreChosenAsTriggers() {
        // "Auto" has a condition, so it must not appear among the manual rows.
        String a = scene("A");
        String b = scene("B");
        scene("Auto", 1);
        ChooseManualActivity activity = start(ChooseManualActivity.class, task(a, "ruleTrigger"));
        assertEquals(2, rows(activity).size());
        // Row 0 is checked because the edited scene already triggers scene A.
        assertTrue(rows(activity).get(0).isCheck());
        assertFalse(rows(activity).get(1).isCheck());

        // Clicking toggles: row 0 is unchecked and row 1 checked, so only B is saved.
        activity.mItem.sendEvent("onItemClick", null, 0);
        activity.mItem.sendEvent("onItemClick", null, 1);
        assertEquals(Arrays.asList(b + " ruleTrigger"), next(activity));
    }

    @Test
    public void automationsAreChosenEnabledOrDisabled() {
        String on = scene("On", 1);
        String off = scene("Off", 1);
        scene("Manual");
        // The stored scene is enabled, but the task asks to disable it, so the row shows it
        // disabled.
        HomeModel.scenes.get(off).setEnabled(true);
        ChooseManualActivity activity = start(ChooseSmartActivity.class, task(off, "ruleDisable"));
        assertFalse(rows(activity).get(0).isCheck());
        assertTrue(rows(activity).get(1).isCheck());
        assertFalse(rows(activity).get(1).sceneBean.isEnabled());

        // Checks "On" and sets it to stop, then sets the already checked "Off" to start; saved
        // order follows the rows.
        activity.mItem.sendEvent("onCheck", null, 0);
        activity.mItem.sendEvent("onStop", null, 0);
        activity.mItem.sendEvent("onStart", null, 1);
        assertEquals(Arrays.asList(on + " ruleDisable", off + " ruleEnable"), next(activity));
    }

    @Test
    public void locationAutomationIsNeverChecked() {
        String place = scene("Place", 10);
        ChooseManualActivity activity = start(ChooseSmartActivity.class, task(place, "ruleEnable"));

        activity.mItem.sendEvent("onSmartClick", null, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Even after onCheck, the next onSmartClick leaves the row unchecked.
        activity.mItem.sendEvent("onCheck", null, 0);
        activity.mItem.sendEvent("onSmartClick", null, 0);
        assertFalse(rows(activity).get(0).isCheck());
        assertTrue(next(activity).isEmpty());
    }

    @Test
    public void noScenesShowsTheEmptyView() {
        ChooseManualActivity activity = start(ChooseManualActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_choose_empty).getVisibility());
    }
}
