/*
 * Declares what a presenter can ask of the dp-value screen. It can fill a list or a number picker,
 * preset their values, set the title and city label, and read back the choice.
 */
package com.tuya.smart.scene.base.view;

import com.tuyasmart.stencil.bean.OperateBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The screen that picks one dp value, from a list or a number picker.
 */
public interface IOperateListView {
    void showOperateList(List<String> operateBeans);

    void showNumPicker(int max, int min, int step, int state);

    void setNumPikerDefaultValue(int defaultValue);

    void setOperatePickerDefaultValue(int defaultValue);

    void showChooseList(List<OperateBean> beans);

    void setBarTitle(String title);

    Object getChoose(boolean numbericChoose);

    int getOperater();

    void hideFinishMenu();

    /**
     * Overloaded: this form takes a whole place bean, the other a bare city name.
     */
    void setLocationCityName(PlaceFacadeBean placeFacadeBean);

    void setLocationCityName(String city);

    void showDpChanged();

    void showLocation();
}
