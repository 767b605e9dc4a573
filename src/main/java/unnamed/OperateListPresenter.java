package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one dp of a device as a list (bool, enum) or a number picker (value), and builds the dp
 * task of the choice. A value dp with unit "%" takes a percent picker (0..100% when its min is 0,
 * else 1..100%), one with unit "s" the time pickers, any other the general picker.
 */
public class OperateListPresenter {
    /** Extras naming the device and the dp the screen acts on. */
    public static final String EXTRA_DEV_ID = "extra_dev_id";
    public static final String EXTRA_DP_ID = "extra_dp_id";

    private final Context mContext;
    private IOperateListView mView;
    private final String mDevId;
    private final String mDpId;
    private SchemaBean mSchema;
    private final List<OperateBean> mBeans = new ArrayList<>();

    public OperateListPresenter(Context context, IOperateListView view) {
        mContext = context;
        mView = view;
        Intent intent = ((Activity) context).getIntent();
        mDevId = intent.getStringExtra(EXTRA_DEV_ID);
        mDpId = intent.getStringExtra(EXTRA_DP_ID);
    }

    public boolean isDataLoaded() {
        return mSchema != null;
    }

    public void loadData() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mSchema = dev == null ? null : dev.getSchemaMap().get(mDpId);
        if (mSchema == null) {
            mView.showDpChanged();
            return;
        }
        mView.setBarTitle(mSchema.name);
        Object value = currentValue(dev, mDpId);
        if (isNeedChoose()) {
            mView.showNumPicker(mSchema.max, mSchema.min, mSchema.step, mSchema.scale);
            mView.setNumPikerDefaultValue(((Number) value).intValue());
            return;
        }
        List<Object> keys = "bool".equals(mSchema.type) ? Arrays.<Object>asList(true, false)
                : new ArrayList<Object>(mSchema.range);
        for (Object key : keys) {
            OperateBean bean = new OperateBean();
            bean.setKey(key);
            bean.setName(key instanceof Boolean ? mContext.getString((Boolean) key
                    ? R.string.scene_dp_on : R.string.scene_dp_off) : (String) key);
            bean.setChoose(key.equals(value));
            mBeans.add(bean);
        }
        mView.showChooseList(mBeans);
    }

    /** The dp value to start from: the edited scene's earlier task for it, else the device's. */
    static Object currentValue(DeviceBean dev, String dpId) {
        SmartSceneBean scene = SceneDataModelManager.getInstance().getEditScene();
        if (scene != null && scene.getActions() != null) {
            for (SceneTask task : scene.getActions()) {
                if (dev.getDevId().equals(task.getEntityId()) && task.getExecutorProperty().containsKey(dpId)) {
                    return task.getExecutorProperty().get(dpId);
                }
            }
        }
        return dev.getDps().get(dpId);
    }

    /** Checks the tapped bean only. */
    public void selectOperate(OperateBean operateBean) {
        for (OperateBean bean : mBeans) {
            bean.setChoose(bean == operateBean);
        }
        mView.showChooseList(mBeans);
    }

    /** True for a value dp, read from the number picker(s). */
    public boolean isNeedChoose() {
        return mSchema != null && "value".equals(mSchema.type);
    }

    public boolean isPercentMode() {
        return "%".equals(mSchema.unit) && mSchema.min == 0;
    }

    public boolean isPercentStartOne() {
        return "%".equals(mSchema.unit) && mSchema.min != 0;
    }

    public boolean isTimeMode() {
        return "s".equals(mSchema.unit);
    }

    public String getUnit() {
        return mSchema.unit == null ? "" : mSchema.unit;
    }

    /** Builds the dp task of the choice and hands it to OperateSaveUtil. */
    public void prepareSave() {
        Map<String, Object> dps = new HashMap<>();
        dps.put(mDpId, mView.getChoose(isNeedChoose()));
        OperateSaveUtil.setTask(TuyaHomeSdk.getSceneManagerInstance().createDpTask(mDevId, dps));
    }

    public void onDestroy() {
        mView = null;
    }
}
