package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;

import java.util.Collections;

/**
 * Holds the action an operation screen prepared until the screen saves it into the scene being
 * edited.
 */
public class OperateSaveUtil {
    private static SceneTask sTask;
    private static int sType = -1;

    public static void setTask(SceneTask task) {
        sTask = task;
    }

    public static void setType(int type) {
        sType = type;
    }

    /**
     * Saves the prepared device action.
     */
    public static void saveOperate() {
        setType(0);
        save();
    }

    /**
     * Saves the prepared action into its group; type -1 means nothing is pending.
     */
    public static void save() {
        if (sType >= 0 && sTask != null) {
            SceneDataModelManager manager = SceneDataModelManager.getInstance();
            manager.replaceActions(manager.getEditScene().getId(), Collections.singletonList(sTask), sType);
        }
        sTask = null;
        sType = -1;
    }
}
