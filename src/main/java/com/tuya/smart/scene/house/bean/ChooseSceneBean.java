package com.tuya.smart.scene.house.bean;

/**
 * One row of the scene choice list: a scene and whether it is checked.
 */
public class ChooseSceneBean {
    public SmartSceneBean sceneBean;
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    public void setSceneBean(SmartSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }
}
