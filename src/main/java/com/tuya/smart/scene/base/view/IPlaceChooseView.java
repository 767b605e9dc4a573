package com.tuya.smart.scene.base.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The city screen as PlaceChoosePresenter sees it.
 */
public interface IPlaceChooseView {

    void updatePlaceList(List<PlaceFacadeBean> placeList);

    /** Shows the located city; null leaves the label as it is. */
    void setLocationCityName(PlaceFacadeBean bean);
}
