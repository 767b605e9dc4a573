/*
 * Backs a list screen where the user ticks scenes, with data from ChooseScenePresenter.
 * initialState copies the component's biz data into map, passes extra_scene_id to the presenter
 * and builds rows from getSceneList(0). A row is ticked when its scene id matches an entity id in
 * the "scenes" list. onItemClick flips a row's tick and pushes map back through updateState.
 * choose then hands the ticked beans to saveChoice. map is the shared state, and its "data" entry
 * holds the rows the template renders.
 */
package com.tuya.smart.scene.house.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.house.activity.ChooseManualActivity;
import com.tuya.smart.scene.house.bean.ChooseSceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.IChooseSmartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseScenePresenter;

public class ChooseManualController extends ItemController implements IChooseSmartView {

    private Context mContext;
    private ChooseScenePresenter mPresenter;
    /**
     * The same list object is stored under "data", so changes to its items reach the template on
     * the next updateState.
     */
    private List<ChooseSceneBean> mSeceneList = new ArrayList<>();
    /**
     * Tasks chosen before this screen opened, read from map's "scenes" entry; may be null, which
     * leaves every row unticked.
     */
    private List<SceneTask> mChecks;
    private Map map = new HashMap();
    private View mEmptyView;

    public ChooseManualController(MistComponentItem mistComponentItem) {
        super(mistComponentItem);
        mContext = mistComponentItem.getMistComponentContext().context;
        mPresenter = new ChooseScenePresenter(mContext, this);
    }

    public void onViewShow(ComponentEvent componentEvent, Object o) {
        updateState(map);
    }

    /**
     * For example, scenes A and B with a "scenes" list holding one task whose entity id is B give
     * rows [A unticked, B ticked]. When no scenes come back, "data" is not written and showEmpty
     * is called, which needs the context to be a ChooseManualActivity.
     */
    private void getData() {
        List<SmartSceneBean> mData = mPresenter.getSceneList(0);

        mSeceneList.clear();

        mChecks = (List<SceneTask>) map.get("scenes");

        for (SmartSceneBean bean : mData) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = bean.getId();

            chooseSceneBean.setCheck(false);

            if (mChecks != null) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        chooseSceneBean.setCheck(true);
                    }
                }
            }

            chooseSceneBean.setSceneBean(bean);
            mSeceneList.add(chooseSceneBean);
        }

        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
        } else {
            ((ChooseManualActivity) mContext).showEmpty();
        }
    }

    public void onEmptyView(ComponentEvent componentEvent, Object o) {
        mEmptyView = componentEvent.view;
        mEmptyView.setVisibility(mSeceneList.size() > 0 ? View.GONE : View.INVISIBLE);
    }

    /**
     * Runs before the event handlers and fills map and the row list that their positions index
     * into. The scene id reaches the presenter before getData calls getSceneList.
     */
    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        Map params = (Map) mMistComponentItem.getBizData();
        if (params != null) {
            map.putAll(params);
        }
        String sceneId = (String) map.get("extra_scene_id");
        mPresenter.setExtraSceneId(sceneId);
        getData();
        templateObject.putAll(map);
        return templateObject;
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }

    /**
     * Same matching as getData, but for a list handed in from outside; state is pushed right away
     * when the list is not empty.
     */
    public void updateData(List<SmartSceneBean> mData) {
        mSeceneList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean bean : mData) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = bean.getId();

            chooseSceneBean.setCheck(false);

            if (mChecks != null) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        chooseSceneBean.setCheck(true);
                    }
                }
            }

            chooseSceneBean.setSceneBean(bean);
            mSeceneList.add(chooseSceneBean);
        }

        if (mSeceneList.size() > 0) {

            map.put("data", mSeceneList);
            updateState(map);

        } else {
            ((ChooseManualActivity) mContext).showEmpty();
        }
    }

    /**
     * The second argument is true only when at least one task was chosen when the screen opened; 1
     * is the mode value this controller always passes.
     */
    @Override
    public void choose() {
        List<SmartSceneBean> checkedList = new ArrayList<>();
        for (ChooseSceneBean bean : mSeceneList) {
            if (bean.isCheck()) {
                checkedList.add(bean.getSceneBean());
            }
        }
        // 保存当前已选的场景
        mPresenter.saveChoice(checkedList, mChecks != null && mChecks.size() > 0, 1);
    }

    /**
     * o is the row position from the template; only the tick flips, and the scene bean is left as
     * it is.
     */
    public void onItemClick(ComponentEvent componentEvent, Object o) {
        int pos = (int) o;

        boolean currCheckState = mSeceneList.get(pos).isCheck();
        mSeceneList.get(pos).setCheck(!currCheckState);
        map.put("data", mSeceneList);
        updateState(map , componentEvent.context.componentContext);

    }

    /**
     * choose and the data loaders use mPresenter, so they must not run after this.
     */
    @Override
    public void destroy() {
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
