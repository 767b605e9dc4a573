package com.tuya.smart.scene.base.activity;

/**
 * The operate list for a scene condition: the same screen, but back never saves.
 */
public class ConditionOperateListActivity extends OperateListActivity {
    @Override
    protected String getPageName() {
        return ConditionOperateListActivity.class.getSimpleName();
    }
}
