package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.bean.VoiceUser;
import com.tuya.smart.scene.house.bean.VoiceUserBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.scene.house.view.IPushOperatorView;
import com.tuyasmart.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the notice choices of the scene being edited and the user's phone-notice package from the
 * cloud.
 */
public class PushOperatorPresenter {

    private Context mContext;
    private IPushOperatorView mView;
    private String mBuyUrl;

    public PushOperatorPresenter(Context context, IPushOperatorView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Loads the package: the calls left, the buy url, the voice users and the package's account.
     */
    public void init() {
        refresh();
        List<VoiceUser> users = new ArrayList<>();
        for (String mobile : TuyaHomeSdk.getSceneManagerInstance().getVoiceUsers()) {
            users.add(new VoiceUser(mobile));
        }
        VoiceUserBean bean = new VoiceUserBean();
        bean.setUserList(users);
        bean.setVoicePackageUser(TuyaHomeSdk.getSceneManagerInstance().getVoicePackageUser());
        mView.showVoiceUser(bean);
    }

    /**
     * Lists the push message and the phone call of scene sceneId, which is the scene being edited;
     * each is checked when its actions already hold that task.
     */
    public void load(String sceneId) {
        List<SceneTask> actions = SceneDataModelManager.getInstance().getEditScene().getActions();
        List<OperateBean> list = new ArrayList<>();
        list.add(operate("push", R.string.scene_push_message_phone, SmartSceneBean.ACTIONEXECUTOR_PUSH_MESSAGE, actions));
        list.add(operate("phone", R.string.scene_phone_notice, SmartSceneBean.ACTIONEXECUTOR_PHONE_NOTICE, actions));
        mView.showChooseList(list);
    }

    private OperateBean operate(String key, int name, String executor, List<SceneTask> actions) {
        OperateBean bean = new OperateBean();
        bean.setKey(key);
        bean.setName(mContext.getString(name));
        // A new scene has no actions yet.
        if (actions != null) {
            for (SceneTask task : actions) {
                if (executor.equals(task.getActionExecutor())) {
                    bean.setChoose(true);
                }
            }
        }
        return bean;
    }

    /**
     * Reloads the calls left and the buy url, as after a purchase.
     */
    public void refresh() {
        mBuyUrl = TuyaHomeSdk.getSceneManagerInstance().getPhoneBuyUrl();
        MobileTimesCountBean bean = new MobileTimesCountBean();
        bean.setRemainingTimes(TuyaHomeSdk.getSceneManagerInstance().getPhoneCallsLeft());
        mView.showTimesCountData(bean);
    }

    public String getBuyUrl() {
        return mBuyUrl;
    }
}
