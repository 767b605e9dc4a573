/*
 * Checks the notice chooser, whose row 0 is the push message and row 1 the phone call. setUp gives
 * HomeModel a bound mobile, three calls left, one voice user, a package owner and a purchase URL,
 * and installs the edited scene that start fills with actions. Choosing the phone call needs a
 * bound mobile and calls left; otherwise it asks to bind or opens PhoneBuyActivity. Next writes
 * the checked notices after the scene's other actions. mController is kept so a test can stop and
 * restart the same screen.
 */
package com.tuya.smart.scene.house.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushOperatorActivityTest {
    private final SmartSceneBean mScene = new SmartSceneBean();
    /**
     * Kept so noCallsLeftOpensPurchaseAndReloadsOnReturn can cycle the activity's lifecycle.
     */
    private ActivityController<PushOperatorActivity> mController;

    @Before
    public void setUp() {
        HomeModel.reset();
        HomeModel.user.setMobile("13800000000");
        HomeModel.phoneCallsLeft = 3;
        HomeModel.voiceUsers.add("13900000000");
        HomeModel.voicePackageUser = "owner";
        HomeModel.phoneBuyUrl = "https://buy.example/phone";
        mScene.setId("s1");
        SceneDataModelManager.getInstance().setEditScene(mScene);
    }

    /**
     * Each executor becomes one action with no entity; the list is set on the edited scene before
     * the screen reads it.
     */
    private PushOperatorActivity start(String... executors) {
        List<SceneTask> actions = new ArrayList<>();
        for (String executor : executors) {
            SceneTask task = new SceneTask();
            task.setActionExecutor(executor);
            actions.add(task);
        }
        mScene.setActions(actions);
        Intent intent = new Intent().putExtra("extra_scene_id", "s1");
        mController = Robolectric.buildActivity(PushOperatorActivity.class, intent).setup();
        return mController.get();
    }

    /** Row 0 is the push message, row 1 the phone call. */
    private CheckedTextView row(Activity a, int position) {
        // Idles first so pending list updates are bound before the view holder is looked up; a
        // position with no holder would throw.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.rv_func_list);
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(Activity a, int position) {
        row(a, position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * True only when the user list, the "call to" label and the service label are all visible.
     */
    private boolean usersShown(Activity a) {
        return a.findViewById(R.id.rv_users).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tv_call_to).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tv_service_from).getVisibility() == View.VISIBLE;
    }

    private List<String> savedExecutors() {
        List<String> list = new ArrayList<>();
        for (SceneTask task : SceneDataModelManager.getInstance().getEditScene().getActions()) {
            list.add(task.getActionExecutor());
        }
        return list;
    }

    @Test
    public void listsNoticesCheckedFromSceneWithPackage() {
        // "dpIssue" has no row; "mobileVoiceSend" is what checks the phone-call row.
        PushOperatorActivity a = start("dpIssue", "mobileVoiceSend");
        assertFalse(row(a, 0).isChecked());
        assertTrue(row(a, 1).isChecked());
        assertTrue(usersShown(a));
        RecyclerView users = a.findViewById(R.id.rv_users);
        assertEquals("13900000000", ((TextView) users.getChildAt(0)).getText().toString());
        // The service label ends with HomeModel's voicePackageUser.
        assertTrue(((TextView) a.findViewById(R.id.tv_service_from)).getText().toString().endsWith("owner"));
    }

    @Test
    public void phoneWithCallsLeftShowsUsersAndPushHidesThem() {
        PushOperatorActivity a = start();
        assertFalse(usersShown(a));
        tap(a, 1);
        assertTrue(row(a, 1).isChecked());
        assertTrue(usersShown(a));
        // Tapping push hides the user list and the service label.
        tap(a, 0);
        assertEquals(View.GONE, a.findViewById(R.id.rv_users).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_service_from).getVisibility());
    }

    @Test
    public void noMobileAsksToBindUntilBound() {
        HomeModel.user.setMobile(null);
        PushOperatorActivity a = start();
        tap(a, 1);
        // Declining the bind dialog leaves the row unchecked and starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(row(a, 1).isChecked());
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(a, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button also leaves the row unchecked, and opens the bind screen for a
        // result.
        assertFalse(row(a, 1).isChecked());
        ShadowActivity.IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PushOperatorActivity.ACTIVITY_BIND_CELLPHONE_STYLE1, bind.intent.getAction());
        assertEquals(PushOperatorActivity.ACTIVITY_BIND_REQUST_CODE, bind.requestCode);

        // HomeModel's mobile stays null, so the OK result alone lets the next tap through.
        shadowOf(a).receiveResult(bind.intent, Activity.RESULT_OK, null);
        tap(a, 1);
        // No new dialog is shown, so the latest is still the one from before.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(row(a, 1).isChecked());
        assertTrue(usersShown(a));
    }

    @Test
    public void noCallsLeftOpensPurchaseAndReloadsOnReturn() {
        HomeModel.phoneCallsLeft = 0;
        PushOperatorActivity a = start();
        // With no calls left, the tap opens purchase, passing the URL from HomeModel, and leaves
        // the row unchecked.
        tap(a, 1);
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("https://buy.example/phone", buy.getStringExtra("url"));
        assertFalse(row(a, 1).isChecked());
        assertFalse(usersShown(a));

        HomeModel.phoneCallsLeft = 10;
        // The count of 10 is read again when the screen comes back, so the next tap checks the row
        // with nothing started.
        mController.pause().stop().restart().start().resume();
        tap(a, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(usersShown(a));
    }

    @Test
    public void nextSavesCheckedNoticesIntoScene() {
        PushOperatorActivity a = start("dpIssue", "appPushTrigger");
        tap(a, 1);
        a.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        // The unrelated "dpIssue" comes first, then checked notices in row order: push from the
        // scene, then the phone call just tapped.
        assertEquals(Arrays.asList("dpIssue", "appPushTrigger", "mobileVoiceSend"), savedExecutors());
        assertTrue(a.isFinishing());

        a = start("dpIssue", "appPushTrigger");
        // Row 0 was checked by "appPushTrigger", so the tap unchecks it and only "dpIssue" is
        // saved.
        tap(a, 0);
        a.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        assertEquals(Collections.singletonList("dpIssue"), savedExecutors());
    }
}
