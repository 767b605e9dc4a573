// Stand-in for the SDK's scene action bean (not the real library).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One action of a scene: what it acts on (entityId), how (actionExecutor, e.g. "dpIssue" or
 * "ruleTrigger") and with what values (executorProperty).
 */
public class SceneTask implements Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty;
    private Map<String, List<String>> actionDisplayNew;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getActionExecutor() { return actionExecutor; }
    public void setActionExecutor(String actionExecutor) { this.actionExecutor = actionExecutor; }
    public Map<String, Object> getExecutorProperty() { return executorProperty; }
    public void setExecutorProperty(Map<String, Object> executorProperty) { this.executorProperty = executorProperty; }
    public Map<String, List<String>> getActionDisplayNew() { return actionDisplayNew; }
    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) { this.actionDisplayNew = actionDisplayNew; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneTask that = (SceneTask) o;
        return Objects.equals(id, that.id) && Objects.equals(entityId, that.entityId)
                && Objects.equals(entityName, that.entityName) && Objects.equals(actionExecutor, that.actionExecutor)
                && Objects.equals(executorProperty, that.executorProperty)
                && Objects.equals(actionDisplayNew, that.actionDisplayNew);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, entityId, entityName, actionExecutor, executorProperty, actionDisplayNew);
    }
}
