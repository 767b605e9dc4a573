package com.tuya.smart.scene.base.view;

/**
 * The map screen as PlaceLocationPresenter sees it.
 */
public interface IPlaceLocationView {

    void updateCityName(String text, int textColor);
}
