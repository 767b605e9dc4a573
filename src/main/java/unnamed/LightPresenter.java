package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.house.view.ILIghtView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a light's bars by its dps (codes work_mode, colour_data, temp_value, bright_value) and
 * saves their values as a dp task. In "colour" mode, or without work_mode, a light with
 * colour_data shows the colour bars; otherwise the brightness and temperature bars it has.
 * colour_data is hex "HHHHSSSSVVVV"; its schema min/max bound saturation and value.
 */
public class LightPresenter {
    private final Context mContext;
    private final ILIghtView mView;
    private final String mDevId;
    private String mModeId;
    private String mColourId;
    private String mTempId;
    private String mBrightId;

    public LightPresenter(Context context, ILIghtView view) {
        mContext = context;
        mView = view;
        mDevId = ((Activity) context).getIntent().getStringExtra(OperateListPresenter.EXTRA_DEV_ID);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        Map<String, SchemaBean> byCode = new HashMap<>();
        for (SchemaBean schema : dev.getSchemaMap().values()) {
            byCode.put(schema.code, schema);
        }
        view.setTitleString(dev.getName());
        SchemaBean mode = byCode.get("work_mode");
        SchemaBean colour = byCode.get("colour_data");
        SchemaBean temp = byCode.get("temp_value");
        SchemaBean bright = byCode.get("bright_value");
        if (mode != null) mModeId = mode.id;
        if (colour != null && (mode == null || "colour".equals(OperateListPresenter.currentValue(dev, mode.id)))) {
            mColourId = colour.id;
            String hex = (String) OperateListPresenter.currentValue(dev, colour.id);
            float[] hsv = new float[3];
            for (int i = 0; i < 3; i++) {
                hsv[i] = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
            }
            view.showColor(hsv, new int[]{colour.max, colour.max}, new int[]{colour.min, colour.min});
            return;
        }
        if (bright != null) {
            mBrightId = bright.id;
            view.showBrightness(intValue(dev, bright), bright.max, bright.min);
        }
        if (temp != null) {
            mTempId = temp.id;
            view.showTemp(intValue(dev, temp), temp.max, temp.min);
        }
    }

    private static int intValue(DeviceBean dev, SchemaBean schema) {
        return ((Number) OperateListPresenter.currentValue(dev, schema.id)).intValue();
    }

    /** Saves the shown bars' values into the edited scene and leaves. */
    public void save() {
        Map<String, Object> dps = new HashMap<>();
        if (mModeId != null) dps.put(mModeId, mColourId != null ? "colour" : "white");
        if (mColourId != null) {
            int[] hsv = mView.getValueHSV();
            dps.put(mColourId, String.format("%04x%04x%04x", hsv[0], hsv[1], hsv[2]));
        }
        if (mTempId != null) dps.put(mTempId, mView.getTemp());
        if (mBrightId != null) dps.put(mBrightId, mView.getBrightness());
        OperateSaveUtil.setTask(TuyaHomeSdk.getSceneManagerInstance().createDpTask(mDevId, dps));
        OperateSaveUtil.saveOperate();
        ((Activity) mContext).finish();
    }
}
