package com.tuya.smart.scene.house.view;

/**
 * A list of scenes or automations to choose from.
 */
public interface IChooseSmartView {
    /** Saves the checked rows. */
    void choose();

    void finishActivity();
}
