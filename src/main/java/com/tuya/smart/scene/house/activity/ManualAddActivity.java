/*
 * First-time creation screen for a manual scene, built on BaseSceneActivity with
 * ManualAddPresenter and type 0.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;

import unnamed.ManualAddPresenter;

/**
 * 首次创建手动场景
 *
 *
 */
public class ManualAddActivity extends BaseSceneActivity {
    /**
     * Puts a fresh SmartSceneBean into the shared scene data manager before the intent is
     * returned, so the new screen starts from an empty scene.
     */
    public static Intent getAddManualSceneIntent(Context context) {
        SceneDataModelManager.getInstance().setEditScene(new SmartSceneBean());
        return new Intent(context, ManualAddActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ManualAddPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 0;
    }
}
