package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.house.view.IManualSceneView;

/**
 * Saves the scene being edited over the stored scene with its id.
 */
public class ManualEditPresenter extends ManualAddPresenter {

    public ManualEditPresenter(Context context, IManualSceneView view) {
        super(context, view);
    }

    @Override
    protected void store(SceneBean scene) {
        TuyaHomeSdk.getSceneManagerInstance().modifyScene(scene);
    }
}
