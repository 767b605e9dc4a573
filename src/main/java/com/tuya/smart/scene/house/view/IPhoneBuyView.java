package com.tuya.smart.scene.house.view;

/**
 * The purchase prompt, told when a purchase is paid.
 */
public interface IPhoneBuyView {
    void showSuc();
}
