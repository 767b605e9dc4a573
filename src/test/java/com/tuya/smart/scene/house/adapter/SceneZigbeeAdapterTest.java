/*
 * Checks how SceneZigbeeAdapter renders scene tasks: setUp seeds the shared home model with one
 * room and one lamp that has a boolean data point, and the test feeds the adapter one succeeded
 * task and eight failed ones. Each position is then bound into a single view holder and its name
 * and status text are compared. Successful tasks come first, with room, device, data point name
 * and value and the status "Added". Failed tasks follow with their entity name and the string for
 * error codes 1 to 6; code 7 and a missing code both show an empty status.
 */
package com.tuya.smart.scene.house.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SceneZigbeeAdapterTest {

    @Before
    public void setUp() {
        // HomeModel keeps its rooms and devices in static fields shared by every test, so it is
        // reset before this test's room and device go in.
        HomeModel.reset();
        // Room id 10 matches the device's setRoomId(10) below, which is how row 0 gets its
        // "Living" prefix.
        HomeModel.rooms.add(new RoomBean(10, "Living"));
        DeviceBean device = new DeviceBean();
        device.setDevId("d1");
        device.setName("Lamp");
        device.setHomeId(1);
        device.setRoomId(10);
        // The schema is stored under key "1", the same data point id the task sets, so its name
        // "Switch" shows up as "Switch:true".
        SchemaBean schema = new SchemaBean();
        schema.id = "1";
        schema.name = "Switch";
        schema.type = "bool";
        device.getSchemaMap().put("1", schema);
        HomeModel.devices.put("d1", device);
    }

    @Test
    public void showsSuccessesFirstThenTheTextOfErrorCodesOneToSix() {
        SceneTask lamp = TuyaHomeSdk.getSceneManagerInstance().createDpTask("d1", Collections.<String, Object>singletonMap("1", true));
        List<SceneTask> fail = new ArrayList<>();
        Map<String, Integer> codes = new HashMap<>();
        for (int code = 1; code <= 8; code++) {
            SceneTask task = new SceneTask();
            task.setEntityId("e" + code);
            task.setEntityName("Plug " + code);
            fail.add(task);
            // e1 to e7 get codes 1 to 7 and e8 gets null, which covers one unknown code and one
            // missing code after the six known ones.
            codes.put("e" + code, code < 8 ? code : null);
        }
        Context context = RuntimeEnvironment.getApplication();
        SceneZigbeeAdapter adapter = new SceneZigbeeAdapter(context);
        adapter.updateData(Collections.singletonList(lamp), fail, codes);
        List<String> rows = new ArrayList<>();
        // One row, recycled for every task.
        SceneZigbeeAdapter.SceneZigbeeViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        // Nine positions are expected: the one lamp task followed by the eight failed plugs.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            rows.add(row.tvDevName.getText() + "|" + row.tvStatus.getText());
        }

        assertEquals("Living Lamp Switch:true|Added", rows.get(0));
        int[] texts = {R.string.scene_device_over_number, R.string.scene_device_time_out, R.string.scene_device_over_area,
                R.string.scene_device_write_error, R.string.scene_device_other_error, R.string.scene_device_gw_time_out};
        // Row i+1 holds task e(i+1), so texts[i] is the string for error code i+1; the name text
        // ends with a space even when the status is empty.
        for (int i = 0; i < 8; i++) {
            assertEquals("Plug " + (i + 1) + " |" + (i < 6 ? context.getString(texts[i]) : ""), rows.get(i + 1));
        }
    }
}
