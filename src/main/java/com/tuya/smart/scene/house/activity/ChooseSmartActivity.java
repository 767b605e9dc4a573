package com.tuya.smart.scene.house.activity;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.controller.ChooseSmartController;

/**
 * Hosts the automation choice; the same screen as the manual one with another controller.
 */
public class ChooseSmartActivity extends ChooseManualActivity {

    @Override
    protected ItemController createController(MistComponentItem item) {
        return new ChooseSmartController(item);
    }

    @Override
    protected int getTitleRes() {
        return R.string.scene_choose_smart;
    }
}
