// Stand-in for the SDK's scene condition bean (not the real library).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/**
 * What starts an automation. Entity type 10 is a location condition.
 */
public class SceneCondition implements Serializable {
    private int entityType;
    private String entityId;
    private String entityName;

    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
}
