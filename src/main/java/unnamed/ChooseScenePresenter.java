package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.scene.house.view.IChooseSmartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the manual scenes or automations of the current home and turns the chosen ones into
 * actions of the scene being edited.
 */
public class ChooseScenePresenter {
    private IChooseSmartView mView;
    private String mExtraSceneId;

    public ChooseScenePresenter(Context context, IChooseSmartView view) {
        mView = view;
    }

    /** The scene being edited; it is left out of the list. */
    public void setExtraSceneId(String sceneId) {
        mExtraSceneId = sceneId;
    }

    /**
     * type 0: manual scenes, 1: automations. A scene with conditions is an automation.
     */
    public List<SmartSceneBean> getSceneList(int type) {
        List<SmartSceneBean> list = new ArrayList<>();
        for (SceneBean bean : TuyaHomeSdk.getSceneManagerInstance().getSceneList(HomeUtils.getCurrentHomeId())) {
            boolean auto = bean.getConditions() != null && !bean.getConditions().isEmpty();
            if (auto == (type == 1) && !TextUtils.equals(bean.getId(), mExtraSceneId)) {
                list.add(SceneDataModelManager.toSmart(bean));
            }
        }
        return list;
    }

    /**
     * type 1: manual scenes become ruleTrigger tasks, 2: automations become ruleEnable or
     * ruleDisable by their enabled flag. They replace the scene's group type + 1; when nothing is
     * chosen and nothing was, the scene is left alone.
     */
    public void saveChoice(List<SmartSceneBean> list, boolean hadChoice, int type) {
        if (!list.isEmpty() || hadChoice) {
            List<SceneTask> tasks = new ArrayList<>();
            for (SmartSceneBean bean : list) {
                SceneTask task = new SceneTask();
                task.setEntityId(bean.getId());
                task.setEntityName(bean.getName());
                task.setActionExecutor(type == 1 ? SmartSceneBean.ACTIONEXECUTOR_MANUAL : bean.isEnabled()
                        ? SmartSceneBean.ACTIONEXECUTOR_SMART_ENABLE : SmartSceneBean.ACTIONEXECUTOR_SMART_DISEABLE);
                tasks.add(task);
            }
            SceneDataModelManager.getInstance().replaceActions(mExtraSceneId, tasks, type + 1);
        }
        mView.finishActivity();
    }

    public void onDestroy() {
        mView = null;
    }
}
