package com.tuya.smart.scene.house.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.HomeUtils;

/**
 * Holds the scene being edited, which the operation screens add their actions to, and gives the
 * current home's scenes.
 */
public class SceneDataModelManager {

    /**
     * The action executors each group of replaceActions replaces; group 0 is device
     * actions, matched by entity id and the dps they set.
     */
    private static final List<List<String>> GROUPS = Arrays.asList(
            null,
            Arrays.asList(SmartSceneBean.ACTIONEXECUTOR_PUSH_MESSAGE, SmartSceneBean.ACTIONEXECUTOR_PHONE_NOTICE),
            Arrays.asList(SmartSceneBean.ACTIONEXECUTOR_MANUAL),
            Arrays.asList(SmartSceneBean.ACTIONEXECUTOR_SMART_ENABLE, SmartSceneBean.ACTIONEXECUTOR_SMART_DISEABLE));

    private static final SceneDataModelManager instance = new SceneDataModelManager();
    private SmartSceneBean mEditScene;

    public static SceneDataModelManager getInstance() {
        return instance;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        Map<String, SmartSceneBean> map = new LinkedHashMap<>();
        for (SceneBean bean : TuyaHomeSdk.getSceneManagerInstance().getSceneList(HomeUtils.getCurrentHomeId())) {
            map.put(bean.getId(), toSmart(bean));
        }
        return map;
    }

    public void setEditScene(SmartSceneBean bean) {
        mEditScene = bean;
    }

    public SmartSceneBean getEditScene() {
        return mEditScene;
    }

    /**
     * Replaces the edited scene's actions of group type with tasks; sceneId names that scene (a
     * new scene has none yet).
     */
    public void replaceActions(String sceneId, List<SceneTask> tasks, int type) {
        List<SceneTask> actions = mEditScene.getActions() == null ? new ArrayList<SceneTask>() : new ArrayList<>(mEditScene.getActions());
        for (Iterator<SceneTask> it = actions.iterator(); it.hasNext(); ) {
            SceneTask old = it.next();
            boolean replaced = false;
            if (type == 0) {
                for (SceneTask task : tasks) {
                    replaced |= TextUtils.equals(task.getEntityId(), old.getEntityId()) && old.getExecutorProperty() != null
                            && old.getExecutorProperty().keySet().equals(task.getExecutorProperty().keySet());
                }
            } else {
                replaced = GROUPS.get(type).contains(old.getActionExecutor());
            }
            if (replaced) {
                it.remove();
            }
        }
        actions.addAll(tasks);
        mEditScene.setActions(actions);
    }

    public static SmartSceneBean toSmart(SceneBean bean) {
        return JSON.parseObject(JSON.toJSONString(bean), SmartSceneBean.class);
    }

    public static SceneBean toCloud(SmartSceneBean bean) {
        return JSON.parseObject(JSON.toJSONString(bean), SceneBean.class);
    }
}
