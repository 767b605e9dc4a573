/*
 * Edit screen for an existing manual scene. It shares BaseSceneActivity with ManualAddActivity but
 * uses ManualEditPresenter and type 1, where the add screen uses 0.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.Map;

import unnamed.ManualEditPresenter;

public class ManualEditActivity extends BaseSceneActivity {
    public static Intent getEditManualActivityIntent(Activity context, SmartSceneBean bean, Map<String, SmartSceneBean> smartSceneMap) {
        return new Intent(context, ManualEditActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ManualEditPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String getPageName() {
        return "ManualEditActivity";
    }

    @Override
    protected int getType() {
        return 1;
    }
}
