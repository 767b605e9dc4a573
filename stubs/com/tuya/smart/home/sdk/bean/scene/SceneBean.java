// Stand-in for the SDK's scene bean (not the real library): a scene as the cloud stores it.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

/**
 * A scene with conditions is an automation; one without is a manual scene.
 */
public class SceneBean {
    private String id;
    private String name;
    private String code;
    private boolean enabled;
    private String background;
    private int matchType;
    private long homeId;
    private List<SceneCondition> conditions;
    private List<SceneTask> actions;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<SceneTask> getActions() { return actions; }
    public void setActions(List<SceneTask> actions) { this.actions = actions; }
}
