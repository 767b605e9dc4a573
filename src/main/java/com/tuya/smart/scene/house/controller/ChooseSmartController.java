/*
 * Backs the list screen for picking automations. It works like the manual picker but uses
 * getSceneList(1) and saveChoice mode 2, and it also tracks an enabled flag per row. A scene that
 * matches a pre-chosen task gets enabled from whether that task's executor is ruleEnable. Click
 * and check handlers refuse scenes that have a location condition, and onStart and onStop set
 * enabled directly. map carries "data" and "isChina" to the template.
 */
package com.tuya.smart.scene.house.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.activity.ChooseSmartActivity;
import com.tuya.smart.scene.house.bean.ChooseSceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.IChooseSmartView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseScenePresenter;

public class ChooseSmartController extends ItemController implements IChooseSmartView {
    private Context mContext;
    private ChooseScenePresenter mPresenter;
    /**
     * Rows in display order, indexed by the positions the event handlers receive.
     */
    private List<ChooseSceneBean> mSmartList = new ArrayList<>();
    private Map map = new HashMap();
    private List<SceneTask> mChecks;

    public ChooseSmartController(MistComponentItem mistComponentItem) {
        super(mistComponentItem);
        mContext = mistComponentItem.getMistComponentContext().context;
        mPresenter = new ChooseScenePresenter(mContext, this);
    }

    /**
     * True only when the locale country is CN or TW; any other country, including an empty one,
     * gives false.
     */
    private boolean isChina() {
        if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN") || mContext.getResources().getConfiguration().locale.getCountry().equals("TW")) { // 区分大陆与国外
            return true;
        }
        return false;
    }

    /**
     * Pushes the current map each time the view shows, so edits made while hidden appear.
     */
    public void onViewShow(ComponentEvent componentEvent, Object o) {
        updateState(map, componentEvent.context.componentContext);
    }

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

    /**
     * Same matching as getData's "scenes" branch, but it never writes isChina, so an earlier value
     * stays in map.
     */
    public void updateData(List<SmartSceneBean> mData) {
        mSmartList.clear();

        mChecks = (List<SceneTask>) map.get("scenes");

        for (SmartSceneBean bean : mData) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = bean.getId();

            chooseSceneBean.setCheck(false);

            if (mChecks != null) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        chooseSceneBean.setCheck(true);

                        // ruleEnable gives true; any other executor, including ruleDisable or
                        // null, gives false. If several chosen tasks share this id, the last one
                        // in the list decides.
                        if (TextUtils.equals(task.getActionExecutor(), SmartSceneBean.ACTIONEXECUTOR_SMART_ENABLE)) {
                            bean.setEnabled(true);
                        } else {
                            bean.setEnabled(false);
                        }
                    }
                }
            }
            chooseSceneBean.setSceneBean(bean);
            mSmartList.add(chooseSceneBean);
        }

        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            updateState(map);
        } else {
            ((ChooseSmartActivity) mContext).showEmpty();
        }
    }

    @Override
    public void choose() {
        List<SmartSceneBean> checkedList = new ArrayList<>();
        for (ChooseSceneBean bean : mSmartList) {
            if (bean.isCheck()) {
                checkedList.add(bean.getSceneBean());
            }
        }
        // The second argument is true only when at least one task was chosen when the screen
        // opened; this controller always passes mode 2.
        mPresenter.saveChoice(checkedList, mChecks != null && mChecks.size() > 0, 2);
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }


    /**
     * With "scenes" present, rows are ticked and enabled is set from the executor. Without it,
     * every row starts unticked and keeps the enabled value the presenter returned. isChina is
     * written only when at least one row exists.
     */
    private void getData() {
        List<SmartSceneBean> mData = mPresenter.getSceneList(1);

        mSmartList.clear();

        mChecks = (List<SceneTask>) map.get("scenes");

        if (mChecks != null) {
            for (SmartSceneBean bean : mData) {
                ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
                String id = bean.getId();

                chooseSceneBean.setCheck(false);

                if (mChecks != null) {
                    for (SceneTask task : mChecks) {
                        if (TextUtils.equals(id, task.getEntityId())) {
                            chooseSceneBean.setCheck(true);

                            if (TextUtils.equals(task.getActionExecutor(), SmartSceneBean.ACTIONEXECUTOR_SMART_ENABLE)) {
                                bean.setEnabled(true);
                            } else {
                                bean.setEnabled(false);
                            }
                        }
                    }
                }

                chooseSceneBean.setSceneBean(bean);
                mSmartList.add(chooseSceneBean);
            }
        } else {
            for (SmartSceneBean bean : mData) {
                ChooseSceneBean chooseSceneBean = new ChooseSceneBean();

                chooseSceneBean.setCheck(false);

                chooseSceneBean.setSceneBean(bean);
                mSmartList.add(chooseSceneBean);
            }
        }

        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            map.put("isChina", isChina()); // 区分大陆与国外
        } else {
            ((ChooseSmartActivity) mContext).showEmpty();
        }
    }

    /**
     * For a location scene, a ticked row is unticked and set enabled, then the string goes to
     * FamilyDialogUtils.a; an unticked location row only makes that call. For any other scene, the
     * click only ticks. For example, an unticked row becomes ticked and enabled, and a second
     * click on it changes nothing.
     */
    public void onSmartClick(ComponentEvent componentEvent, Object o) {
        int pos = (int) o;
        ChooseSceneBean chooseSceneBean = mSmartList.get(pos);
        boolean currCheckState = chooseSceneBean.isCheck();
        List<SceneCondition> mConBeans = chooseSceneBean.getSceneBean().getConditions();
        boolean isLocation = false;
        for (SceneCondition bean : mConBeans) {
            // entity type 10 is a location condition
            if (bean.getEntityType() == 10) {
                isLocation = true;
                break;
            }
        }
        if (isLocation) {
            if (currCheckState) {
                mSmartList.get(pos).setCheck(!currCheckState);
                mSmartList.get(pos).sceneBean.setEnabled(true);
                map.put("data", mSmartList);
                updateState(map, componentEvent.context.componentContext);
            }

            // Both listener methods are empty, so neither confirm nor cancel changes any row.
            FamilyDialogUtils.a((Activity) mContext, "", mContext.getString(R.string.scene_can_not_add_location_auto), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            if (!currCheckState) {
                mSmartList.get(pos).setCheck(!currCheckState);
                mSmartList.get(pos).sceneBean.setEnabled(true);
                map.put("data", mSmartList);
                updateState(map, componentEvent.context.componentContext);

            }
        }
    }
    /**
     * onStart and onStop change only the enabled flag and leave the tick as it is.
     */
    public void onStart(ComponentEvent componentEvent, Object o) {
        int pos = (int) o;
        mSmartList.get(pos).sceneBean.setEnabled(true);
        map.put("data", mSmartList);
        updateState(map, componentEvent.context.componentContext);
    }
    public void onStop(ComponentEvent componentEvent, Object o) {
        int pos = (int) o;
        mSmartList.get(pos).sceneBean.setEnabled(false);

        map.put("data", mSmartList);
        updateState(map, componentEvent.context.componentContext);
    }

    /**
     * Unlike onSmartClick, this toggles the tick both ways. For a location scene it returns before
     * changing the row or pushing state.
     */
    public void onCheck(ComponentEvent componentEvent, Object o) {

        int pos = (int) o;

        ChooseSceneBean chooseSceneBean = mSmartList.get(pos);
        boolean currCheckState = chooseSceneBean.isCheck();
        List<SceneCondition> mConBeans = chooseSceneBean.getSceneBean().getConditions();
        boolean isLocation = false;
        for (SceneCondition bean : mConBeans) {
            // entity type 10 is a location condition
            if (bean.getEntityType() == 10) {
                isLocation = true;
                break;
            }
        }

        if (isLocation) {
            FamilyDialogUtils.a((Activity) mContext, "", mContext.getString(R.string.scene_can_not_add_location_auto), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
            return;
        }

        // Only ticking forces enabled to true; unticking keeps whatever enabled value the row had.
        if (!currCheckState) {
            mSmartList.get(pos).sceneBean.setEnabled(true);
        }

        mSmartList.get(pos).setCheck(!currCheckState);

        map.put("data", mSmartList);
        updateState(map, componentEvent.context.componentContext);
    }

    @Override
    public void destroy() {
        // The presenter is released here, so choose and the data loaders must not run after
        // destroy.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
