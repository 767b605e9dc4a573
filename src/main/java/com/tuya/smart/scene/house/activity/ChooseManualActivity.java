/*
 * Hosts a template-driven choice list. onCreate copies every intent extra into a map, builds the
 * template item from it, gets a controller from createController and mounts it. The toolbar's next
 * item casts that controller to IChooseSmartView and calls choose, so createController must return
 * a controller that implements it. onDestroy releases the controller. Subclasses change only the
 * controller and the title.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.controller.ChooseManualController;
import com.tuya.smart.scene.house.view.IChooseSmartView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the manual scene choice. bizData is the intent's extras ("extra_scene_id", "scenes").
 */
public class ChooseManualActivity extends BaseActivity {
    private ItemController mController;
    /** The template item; a run sends the row events here. */
    MistComponentItem mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_scene);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(getTitleRes()));
        // With no extras the map stays empty rather than null.
        Map<String, Object> bizData = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                bizData.put(key, extras.get(key));
            }
        }
        mItem = new MistComponentItem(this, bizData);
        mController = createController(mItem);
        // Mounting must follow createController, which receives this same item.
        mItem.mount(mController);
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ((IChooseSmartView) mController).choose();
                // Returning false leaves the menu click unconsumed.
                return false;
            }
        });
    }

    protected ItemController createController(MistComponentItem item) {
        return new ChooseManualController(item);
    }

    protected int getTitleRes() {
        return R.string.scene_choose_manual;
    }

    /** No scene to choose. */
    public void showEmpty() {
        findViewById(R.id.tv_choose_empty).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The controller is destroyed before the activity's own teardown runs.
        mController.destroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
