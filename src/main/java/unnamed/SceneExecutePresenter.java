package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a scene on the execute screen: its name, a card sized to its tasks and one row per task.
 * Running the scene is left to the list's adapter.
 */
public class SceneExecutePresenter {

    /**
     * Row height, the most rows shown without scrolling, and the name and button space (dp).
     */
    private static final int ROW_DP = 56;
    private static final int MAX_ROWS = 5;
    private static final int FRAME_DP = 140;

    private Context mContext;
    private ISceneExecuteView mView;
    private SmartSceneBean mScene;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean scene) {
        mContext = context;
        mView = view;
        mScene = scene;
    }

    public void start() {
        mView.updateSceneName(mScene.getName());
        List<SceneTask> actions = mScene.getActions();
        float density = mContext.getResources().getDisplayMetrics().density;
        int listHeight = (int) (Math.min(actions.size(), MAX_ROWS) * ROW_DP * density);
        mView.resetContentLayoutHeight(listHeight + (int) (FRAME_DP * density), listHeight);
        List<SceneTaskWrapper> taskList = new ArrayList<>();
        for (SceneTask task : actions) {
            taskList.add(new SceneTaskWrapper(mScene.getId(), task));
        }
        mView.updateSceneTaskList(taskList);
    }

    public void onDestroy() {
        mView = null;
    }
}
