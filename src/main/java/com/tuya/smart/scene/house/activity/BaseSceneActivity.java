/*
 * Base screen for adding or editing the scene held by SceneDataModelManager. onCreate sets the
 * toolbar and title and finds the views, and only then calls initPresenter, so the presenter meets
 * ready views. The action rows are rebuilt from the shared edit scene on every resume. The
 * toolbar's next item hands the typed name to the presenter's save.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.scene.house.view.IManualSceneView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ManualAddPresenter;

/**
 * Shows the scene being edited (its name and actions) and saves it through the presenter.
 */
public abstract class BaseSceneActivity extends BaseActivity implements IManualSceneView {
    protected ManualAddPresenter mPresenter;
    private EditText mNameView;
    private ListView mActionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_manual);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Any value other than 0 gives the edit title.
        setTitle(getString(getType() == 0 ? R.string.scene_manual_add : R.string.scene_manual_edit));
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Saving is left to the presenter; returning false leaves the menu click
                // unconsumed.
                mPresenter.save(mNameView.getText().toString());
                return false;
            }
        });
        initView();
        initPresenter();
    }

    protected void initView() {
        mNameView = (EditText) findViewById(R.id.et_scene_name);
        // The edit scene must be set in the manager before this screen opens, since its name fills
        // the field here.
        mNameView.setText(SceneDataModelManager.getInstance().getEditScene().getName());
        mActionList = (ListView) findViewById(R.id.lv_scene_actions);
    }

    /**
     * Other screens add actions to the scene while this one waits, so the list is rebuilt here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        List<SceneTask> actions = SceneDataModelManager.getInstance().getEditScene().getActions();
        if (actions != null) {
            for (SceneTask task : actions) {
                // Example: entity name "Lamp" with display values ["Switch", "On"] gives "Lamp
                // Switch On". With an empty entity name, the executor string starts the row
                // instead.
                StringBuilder row = new StringBuilder(TextUtils.isEmpty(task.getEntityName()) ? task.getActionExecutor() : task.getEntityName());
                if (task.getActionDisplayNew() != null) {
                    for (List<String> value : task.getActionDisplayNew().values()) {
                        row.append(' ').append(TextUtils.join(" ", value));
                    }
                }
                rows.add(row.toString());
            }
        }
        // A new adapter over a fresh list of rows on each resume.
        mActionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    protected abstract void initPresenter();

    /** 0 adds a scene, 1 edits one. */
    protected abstract int getType();

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
