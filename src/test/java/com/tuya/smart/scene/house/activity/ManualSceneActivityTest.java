/*
 * Checks adding and editing a manual scene through the name field and the toolbar's next action.
 * The add path seeds SceneDataModelManager with a trigger action before the screen is built, since
 * the screen reads its actions when created. The edit path stores a scene through the SDK and
 * makes it the edited scene, expecting the save to rename it in place. Both tests read the result
 * from HomeModel.scenes.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManualSceneActivityTest {

    @Before
    public void setUp() {
        HomeModel.reset();
    }

    /**
     * An action that triggers another scene; the list shows its entity name.
     */
    private static SceneTask trigger() {
        SceneTask task = new SceneTask();
        task.setEntityId("other");
        task.setEntityName("Other scene");
        task.setActionExecutor("ruleTrigger");
        return task;
    }

    /**
     * Types the name and presses next, which saves and finishes both add and edit screens.
     */
    private static void save(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.et_scene_name)).setText(name);
        ((BaseActivity) activity).getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
    }

    @Test
    public void addCreatesTheScene() {
        Intent intent = ManualAddActivity.getAddManualSceneIntent(RuntimeEnvironment.getApplication());
        // The actions must be in the manager before buildActivity, because the list is filled
        // during setup.
        SceneDataModelManager.getInstance().replaceActions(null, Collections.singletonList(trigger()), 2);
        Activity activity = Robolectric.buildActivity(ManualAddActivity.class, intent).setup().get();
        assertEquals("Other scene", ((ListView) activity.findViewById(R.id.lv_scene_actions)).getAdapter().getItem(0));

        save(activity, "Evening");
        // setUp emptied HomeModel, so the only stored scene is the one this save created.
        SceneBean scene = HomeModel.scenes.values().iterator().next();
        assertEquals("Evening", scene.getName());
        // The new scene is placed in HomeModel's current home.
        assertEquals(HomeModel.currentHomeId, scene.getHomeId());
        assertEquals("other", scene.getActions().get(0).getEntityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModifiesTheSceneKeepingItsId() {
        SceneBean stored = new SceneBean();
        stored.setName("Old");
        stored.setActions(new ArrayList<>(Collections.singletonList(trigger())));
        // The id returned by createScene is used below to look the scene up after the edit.
        String id = TuyaHomeSdk.getSceneManagerInstance().createScene(1, stored).getId();
        SceneDataModelManager.getInstance().setEditScene(SceneDataModelManager.toSmart(stored));
        Activity activity = Robolectric.buildActivity(ManualEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManualEditActivity.class)).setup().get();
        assertEquals("Old", ((EditText) activity.findViewById(R.id.et_scene_name)).getText().toString());

        save(activity, "New");
        // Editing must not add a scene: the count stays 1 and the same id now has the new name.
        assertEquals(1, HomeModel.scenes.size());
        assertEquals("New", HomeModel.scenes.get(id).getName());
        assertTrue(activity.isFinishing());
    }
}
