/*
 * Shows scene tasks in a RecyclerView, with each row marked as succeeded or failed. updateData
 * replaces the whole data set in one call. Successful tasks come first and failed ones after.
 * Failed tasks are also recorded in failMap, and their error codes are kept by entity id in
 * mErrorCode. Each bound row builds its label from SDK device and room lookups plus the task's
 * action display map. It then reads failMap and mErrorCode to pick the icon and status text.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HomeUtils;

public class SceneZigbeeAdapter extends RecyclerView.Adapter<SceneZigbeeAdapter.SceneZigbeeViewHolder> {

    private static final String TAG = "SceneZigbeeAdapter";
    /**
     * Rows in display order; the adapter position indexes straight into this list.
     */
    private List<SceneTask> mData;
    private List<SceneTask> failTasks;
    /**
     * Set of failed tasks, stored as map keys; membership is tested with SceneTask's own equals
     * and hashCode.
     */
    private Map<SceneTask,Boolean> failMap;
    /**
     * Keyed by task entity id rather than by task, so tasks that share an entity id share one
     * code.
     */
    private Map<String,Integer> mErrorCode;
    private LayoutInflater mLayoutInflater;

    public SceneZigbeeAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        failTasks = new ArrayList<>();
        failMap = new HashMap<>();
        mErrorCode = new HashMap<>();
    }

    /**
     * All four collections are cleared before refilling, so no rows or failure flags carry over
     * from an earlier call. For example, 2 successes and 1 error give 3 rows, with the error at
     * position 2 and one failMap entry.
     */
    public void updateData(List<SceneTask> sucTasks, List<SceneTask> errorTasks, Map<String, Integer> mErrors) {
        mData.clear();
        failTasks.clear();
        failMap.clear();
        mErrorCode.clear();
        mData.addAll(sucTasks);
        mData.addAll(errorTasks);
        failTasks.addAll(errorTasks);
        mErrorCode.putAll(mErrors);
        for (SceneTask task : failTasks) {
            failMap.put(task,true);
        }
        // Every position may have changed, so the whole list is refreshed at once.
        super.notifyDataSetChanged();
    }


    @Override
    public SceneZigbeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneZigbeeViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneZigbeeViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SceneZigbeeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDevIcon;
        TextView tvDevName;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneZigbeeViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        /**
         * The label is room name, entity name, then each action pair as "a:b", with no separator
         * between pairs. For example, room "Kitchen", entity "Lamp" and one action list
         * ["Power","On"] give "Kitchen Lamp Power:On".
         */
        public void update(SceneTask sceneTask) {
            StringBuilder sb = new StringBuilder();
            DeviceBean tempDB = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
            List<DeviceBean> tempDevList = new ArrayList<>();
            // When the SDK has no device for this entity id, an empty list goes to the room query.
            if (tempDB != null) {
                tempDevList.add(tempDB);
            }
            List<RoomBean> roomBeanList = TuyaHomeSdk.newHomeInstance(HomeUtils.getCurrentHomeId()).queryRoomInfoByDevice(tempDevList);
            // Only the first room returned is used.
            if (roomBeanList != null && !roomBeanList.isEmpty()) {
                sb.append(roomBeanList.get(0).getName()).append(" ");
            }
            Map<String, List<String>> actionInfo = sceneTask.getActionDisplayNew();
            sb.append(sceneTask.getEntityName()).append(" ");
            if (actionInfo != null && !actionInfo.isEmpty()) {
                for (Map.Entry<String, List<String>> item : actionInfo.entrySet()) {
                    List<String> vals = item.getValue();
                    // Only value lists with at least two entries add text; the first two values
                    // are used and any further ones are ignored.
                    if (!vals.isEmpty() && vals.size() > 1) {
                        sb.append(vals.get(0)).append(":").append(vals.get(1));
                    }
                }
            }
            tvDevName.setText(sb.toString());

            // A task absent from failMap gets null here, which is treated as success.
            Boolean isFailed = failMap.get(sceneTask);
            if(isFailed == null){
                isFailed = false;
            }
            // The result is already known when a row is bound, so the progress bar is hidden on
            // every bind.
            pbLoading.setVisibility(View.GONE);
            ivDevIcon.setImageResource(isFailed?R.drawable.scene_validate_fail:R.drawable.scene_validate_suc);
            tvStatus.setVisibility(View.VISIBLE);
            if(isFailed){
                Integer errCode = mErrorCode.get(sceneTask.getEntityId());
                // Cleared first, so a recycled row never keeps an earlier row's message.
                tvStatus.setText("");
                if(errCode != null){
                    // Only codes 1 to 6 set a message. A missing code or any other value leaves
                    // the text empty.
                    switch (errCode){
                        case 1:
                            tvStatus.setText(R.string.scene_device_over_number);
                            break;
                        case 2:
                            tvStatus.setText(R.string.scene_device_time_out);
                            break;
                        case 3:
                            tvStatus.setText(R.string.scene_device_over_area);
                            break;
                        case 4:
                            tvStatus.setText(R.string.scene_device_write_error);
                            break;
                        case 5:
                            tvStatus.setText(R.string.scene_device_other_error);
                            break;
                        case 6:
                            tvStatus.setText(R.string.scene_device_gw_time_out);
                            break;
                    }
                }
            }else{
                tvStatus.setText(R.string.scene_device_add_success);
            }
        }
    }
}
