package com.tuya.smart.scene.house.view;

/**
 * The screen that adds or edits a manual scene.
 */
public interface IManualSceneView {
    void finishActivity();
}
