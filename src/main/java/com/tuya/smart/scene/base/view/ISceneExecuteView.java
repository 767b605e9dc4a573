package com.tuya.smart.scene.base.view;

import com.tuya.smart.scene.house.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The execute screen as its presenter drives it.
 */
public interface ISceneExecuteView {

    void updateSceneName(String sceneName);

    /**
     * Sizes the content: the whole card to viewHeight, the task list to itemHeight (pixels).
     */
    void resetContentLayoutHeight(int viewHeight, int itemHeight);

    void updateSceneTaskList(List<SceneTaskWrapper> taskList);
}
