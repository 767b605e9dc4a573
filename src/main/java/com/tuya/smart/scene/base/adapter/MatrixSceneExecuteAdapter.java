package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The task rows of a scene being run: what each task acts on, its action, and once the scene has
 * run, whether the task succeeded.
 */
public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.TaskViewHolder> {

    private Context mContext;
    private List<SceneTaskWrapper> mData = new ArrayList<>();
    /**
     * Scenes by id, for the names of the scenes and automations that tasks run or switch.
     */
    private Map<String, SmartSceneBean> mSceneMap;

    public MatrixSceneExecuteAdapter(Context context) {
        mContext = context;
    }

    public void setSceneMap(Map<String, SmartSceneBean> sceneMap) {
        mSceneMap = sceneMap;
    }

    public void updateData(List<SceneTaskWrapper> taskList) {
        mData.clear();
        mData.addAll(taskList);
    }

    /**
     * Runs the scene's tasks through the cloud and marks each row with its result.
     */
    public void exeSmartScene() {
        String sceneId = null;
        List<SceneTask> tasks = new ArrayList<>();
        for (SceneTaskWrapper wrapper : mData) {
            sceneId = wrapper.getSceneId();
            tasks.add(wrapper.getSceneTask());
        }
        List<Boolean> results = TuyaHomeSdk.getSceneManagerInstance().executeScene(sceneId, tasks);
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSuccess(results.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(mContext).inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * "target action": a device and its dp values, a scene or automation and what is done to it,
     * or the notice sent.
     */
    private String getTaskText(SceneTask task) {
        switch (task.getActionExecutor()) {
            case SmartSceneBean.ACTIONEXECUTOR_PUSH_MESSAGE:
                return mContext.getString(R.string.scene_execute_push);
            case SmartSceneBean.ACTIONEXECUTOR_PHONE_NOTICE:
                return mContext.getString(R.string.scene_execute_phone);
            case SmartSceneBean.ACTIONEXECUTOR_MANUAL:
                return getSceneName(task) + " " + mContext.getString(R.string.scene_execute_trigger);
            case SmartSceneBean.ACTIONEXECUTOR_SMART_ENABLE:
                return getSceneName(task) + " " + mContext.getString(R.string.scene_execute_enable);
            case SmartSceneBean.ACTIONEXECUTOR_SMART_DISEABLE:
                return getSceneName(task) + " " + mContext.getString(R.string.scene_execute_disable);
            default:
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                StringBuilder sb = new StringBuilder(device != null ? device.getName() : task.getEntityName());
                for (List<String> vals : task.getActionDisplayNew().values()) {
                    sb.append(" ").append(vals.get(0)).append(":").append(vals.get(1));
                }
                return sb.toString();
        }
    }

    /**
     * The current name of the scene a task names, or the name the task was saved with.
     */
    private String getSceneName(SceneTask task) {
        SmartSceneBean scene = mSceneMap.get(task.getEntityId());
        return scene != null ? scene.getName() : task.getEntityName();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDevIcon;
        TextView tvDevName;
        ProgressBar pbLoading;
        TextView tvStatus;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        public void update(SceneTaskWrapper wrapper) {
            tvDevName.setText(getTaskText(wrapper.getSceneTask()));
            Boolean success = wrapper.getSuccess();
            // A spinner until the scene has run, then the result.
            pbLoading.setVisibility(success == null ? View.VISIBLE : View.GONE);
            ivDevIcon.setVisibility(success == null ? View.GONE : View.VISIBLE);
            tvStatus.setVisibility(success == null ? View.GONE : View.VISIBLE);
            if (success != null) {
                ivDevIcon.setImageResource(success ? R.drawable.scene_validate_suc : R.drawable.scene_validate_fail);
                tvStatus.setText(success ? R.string.scene_execute_suc : R.string.scene_execute_fail);
            }
        }
    }
}
