/*
 * Holds one scene rule: id, name, code, flags, preconditions, conditions, actions and match type,
 * in a Serializable form. The string constants are actionExecutor values that other code compares
 * against tasks; ChooseSmartController does this with ruleEnable. equals and hashCode use the same
 * twelve fields declared here. They never call the superclass versions, so state kept only in
 * SceneMenuBean does not affect equality.
 */
package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;

import java.io.Serializable;
import java.util.List;

public class SmartSceneBean extends SceneMenuBean implements Serializable {
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";//启动自动化
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";//关闭自动化
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";//推送消息
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";//手机通知
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";//手动执行
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    public static final String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";


    /**
     * The fields are public and the controllers also change them directly, as in
     * sceneBean.setEnabled, so a bean is shared mutable state.
     */
    public String id;
    public String name;
    public String code;
    public boolean enabled;
    public String background;
    public boolean isTop;
    public List<PreCondition> preConditions;
    public List<SceneCondition> conditions;
    public List<SceneTask> actions;
    public int matchType;

    public boolean boundForPanel;

    public boolean localLinkage;

    /**
     * These overrides read and write this class's own id, name and code fields.
     */
    @Override
    public String getId() {
        return id;
    }
    @Override
    public void setId(String id) {
        this.id = id;
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }
    @Override
    public String getCode() {
        return code;
    }
    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    /**
     * The getter is named isTop to match the boolean field; setTop writes that same field.
     */
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    /**
     * The class must match exactly, so an instance of a subclass never equals a SmartSceneBean.
     * Primitive fields are compared first as quick exits. Each object field is compared
     * null-safely: two nulls are equal, and null against non-null is unequal. The lists use
     * List.equals, which compares element by element and in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartSceneBean that = (SmartSceneBean) o;

        if (enabled != that.enabled) return false;
        if (isTop != that.isTop) return false;
        if (matchType != that.matchType) return false;
        if (boundForPanel != that.boundForPanel) return false;
        if (localLinkage != that.localLinkage) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (background != null ? !background.equals(that.background) : that.background != null)
            return false;
        if (conditions != null ? !conditions.equals(that.conditions) : that.conditions != null)
            return false;
        if (actions != null ? !actions.equals(that.actions) : that.actions != null) return false;
        return preConditions != null ? preConditions.equals(that.preConditions) : that.preConditions == null;

    }

    /**
     * Folds the same twelve fields as equals with the usual multiplier 31, so beans that are equal
     * hash equal. A null counts as 0 and a boolean as 1 or 0. The result depends on list contents,
     * so changing a list while the bean is a hash key moves its hash.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (background != null ? background.hashCode() : 0);
        result = 31 * result + (isTop ? 1 : 0);
        result = 31 * result + matchType;
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        result = 31 * result + (preConditions != null ? preConditions.hashCode() : 0);
        result = 31 * result + (boundForPanel ? 1 : 0);
        result = 31 * result + (localLinkage ? 1 : 0);
        return result;
    }
}
