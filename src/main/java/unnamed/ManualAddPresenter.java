/*
 * Sets the name on the scene held as the edit scene, converts it to its cloud form and passes it
 * to store, then closes the screen. The store step is the only part subclasses change.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.scene.house.view.IManualSceneView;

/**
 * Saves the scene being edited as a new scene of the current home.
 */
public class ManualAddPresenter {
    protected Context mContext;
    private IManualSceneView mView;

    public ManualAddPresenter(Context context, IManualSceneView view) {
        mContext = context;
        mView = view;
    }

    public void save(String name) {
        SmartSceneBean scene = SceneDataModelManager.getInstance().getEditScene();
        scene.setName(name);
        // The name is set before toCloud so the converted bean carries it.
        store(SceneDataModelManager.toCloud(scene));
        mView.finishActivity();
    }

    /**
     * By default this creates a scene in the current home; ManualEditPresenter overrides it to
     * modify the stored one.
     */
    protected void store(SceneBean scene) {
        TuyaHomeSdk.getSceneManagerInstance().createScene(HomeUtils.getCurrentHomeId(), scene);
    }
}
