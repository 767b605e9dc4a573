package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * One row of the execute list: a task of the scene and the result of running it.
 */
public class SceneTaskWrapper {

    private String sceneId;
    private SceneTask sceneTask;
    /**
     * Null until the scene has run.
     */
    private Boolean success;

    public SceneTaskWrapper(String sceneId, SceneTask sceneTask) {
        this.sceneId = sceneId;
        this.sceneTask = sceneTask;
    }

    public String getSceneId() {
        return sceneId;
    }

    public SceneTask getSceneTask() {
        return sceneTask;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
