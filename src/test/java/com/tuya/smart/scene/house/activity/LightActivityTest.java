/*
 * Checks the light screen in colour and white modes. setUp gives one light a work-mode point,
 * brightness 10..1000, temperature 2700..6500 and a colour string; start sets the mode before
 * opening, so the screen shows the matching bars. Bars are offsets from each range's min, and
 * saving adds the min back. recolours compares the preview image's colour filter before and after
 * a bar moves. saveAndGetDps presses next and reads the first action's executor properties.
 */
package com.tuya.smart.scene.house.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {
    private DeviceBean mLight;

    @Before
    public void setUp() {
        HomeModel.reset();
        mLight = new DeviceBean();
        mLight.setDevId("l1");
        HomeModel.devices.put("l1", mLight);
        dp("20", "work_mode", 0, 0, null);
        dp("22", "bright_value", 10, 1000, 505);
        dp("23", "temp_value", 2700, 6500, 4000);
        dp("24", "colour_data", 0, 1000, "007803e801f4");
        SmartSceneBean scene = new SmartSceneBean();
        scene.setId("s1");
        SceneDataModelManager.getInstance().setEditScene(scene);
    }

    /**
     * Unlike OperateListActivityTest, schemas here carry a code, which the light screen uses to
     * find each point.
     */
    private void dp(String id, String code, int min, int max, Object value) {
        SchemaBean s = new SchemaBean();
        s.id = id;
        s.code = code;
        s.min = min; s.max = max;
        mLight.getSchemaMap().put(id, s);
        mLight.getDps().put(id, value);
    }

    /**
     * Point "20" holds the work mode and must be set before the activity is built.
     */
    private LightActivity start(String mode) {
        mLight.getDps().put("20", mode);
        return Robolectric.buildActivity(LightActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LightActivity.class).putExtra("extra_dev_id", "l1")).setup().get();
    }

    private static SeekBar bar(LightActivity a, int id) {
        return (SeekBar) a.findViewById(id);
    }

    /** Moves a bar; true when the preview colour changed. */
    private static boolean recolours(LightActivity a, int id, int progress) {
        // The preview must already carry a colour filter, since before is compared with equals.
        ColorFilter before = ((ImageView) a.findViewById(R.id.bg_light)).getColorFilter();
        bar(a, id).setProgress(progress);
        return !before.equals(((ImageView) a.findViewById(R.id.bg_light)).getColorFilter());
    }

    private static Map<String, Object> saveAndGetDps(LightActivity a) {
        a.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        assertTrue(a.isFinishing());
        return SceneDataModelManager.getInstance().getEditScene().getActions().get(0).getExecutorProperty();
    }

    @Test
    public void colourModeShowsHsvBarsAndSavesColour() {
        LightActivity a = start("colour");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_saturation).getVisibility());
        // In colour mode hue and brightness come from the colour string, which gives hue 120 and
        // brightness 500 here.
        assertEquals(120, bar(a, R.id.seek_color).getProgress());
        assertEquals(500, bar(a, R.id.seek_brightness).getProgress());
        assertTrue(recolours(a, R.id.seek_color, 240));
        Map<String, Object> dps = saveAndGetDps(a);
        assertEquals("colour", dps.get("20"));
        // The colour string is rebuilt from the moved hue bar; the stored brightness point is not
        // asserted in this mode.
        assertEquals("00f003e801f4", dps.get("24"));
    }

    @Test
    public void whiteModeShowsTempAndBrightnessAndSavesThem() {
        LightActivity a = start("white");
        assertEquals(View.GONE, a.findViewById(R.id.ll_color).getVisibility());
        // Temperature 4000 minus min 2700 gives progress 1300.
        assertEquals(1300, bar(a, R.id.seek_temp).getProgress());
        // Brightness 505 minus min 10 gives progress 495.
        assertEquals(495, bar(a, R.id.seek_brightness).getProgress());
        assertTrue(recolours(a, R.id.seek_temp, 2300));
        bar(a, R.id.seek_brightness).setProgress(990);
        Map<String, Object> dps = saveAndGetDps(a);
        assertEquals("white", dps.get("20"));
        // Progress 2300 plus min 2700 saves 5000.
        assertEquals(5000, dps.get("23"));
        // Progress 990 plus min 10 saves 1000, the top of the range.
        assertEquals(1000, dps.get("22"));
    }
}
