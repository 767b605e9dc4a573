// Stand-in for the home SDK (not the real library): every call reads or changes HomeModel.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TuyaHomeSdk {

    public static DataManager getDataInstance() {
        return new DataManager();
    }

    public static UserManager getUserInstance() {
        return new UserManager();
    }

    public static SceneManager getSceneManagerInstance() {
        return new SceneManager();
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static class DataManager {
        public DeviceBean getDeviceBean(String devId) {
            return HomeModel.devices.get(devId);
        }

        public List<DeviceBean> getDeviceList(long homeId) {
            List<DeviceBean> list = new ArrayList<>();
            for (DeviceBean bean : HomeModel.devices.values()) {
                if (bean.getHomeId() == homeId) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    public static class UserManager {
        public User getUser() {
            return HomeModel.user;
        }
    }

    public static class HomeInstance {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        /**
         * The rooms of this home that hold any of the given devices.
         */
        public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
            List<RoomBean> list = new ArrayList<>();
            for (RoomBean room : HomeModel.rooms) {
                for (DeviceBean device : devices) {
                    if (device.getHomeId() == homeId && device.getRoomId() == room.getRoomId() && !list.contains(room)) {
                        list.add(room);
                    }
                }
            }
            return list;
        }
    }

    public static class SceneManager {
        /**
         * A device action; each dp is shown as [dp name, value] from the device's schema.
         */
        public SceneTask createDpTask(String devId, Map<String, Object> dps) {
            DeviceBean device = HomeModel.devices.get(devId);
            Map<String, List<String>> display = new LinkedHashMap<>();
            for (Map.Entry<String, Object> dp : dps.entrySet()) {
                SchemaBean schema = device == null ? null : device.getSchemaMap().get(dp.getKey());
                if (schema != null) {
                    display.put(dp.getKey(), Arrays.asList(schema.name, String.valueOf(dp.getValue())));
                }
            }
            SceneTask task = new SceneTask();
            task.setEntityId(devId);
            task.setEntityName(device == null ? "" : device.getName());
            task.setActionExecutor("dpIssue");
            task.setExecutorProperty(new LinkedHashMap<>(dps));
            task.setActionDisplayNew(display);
            return task;
        }

        /** The user's phone-notice package: calls left, its purchase page, who is called, its account. */
        public int getPhoneCallsLeft() {
            return HomeModel.phoneCallsLeft;
        }

        public String getPhoneBuyUrl() {
            return HomeModel.phoneBuyUrl;
        }

        public List<String> getVoiceUsers() {
            return HomeModel.voiceUsers;
        }

        public String getVoicePackageUser() {
            return HomeModel.voicePackageUser;
        }

        public List<SceneBean> getSceneList(long homeId) {
            List<SceneBean> list = new ArrayList<>();
            for (SceneBean scene : HomeModel.scenes.values()) {
                if (scene.getHomeId() == homeId) {
                    list.add(scene);
                }
            }
            return list;
        }

        public SceneBean createScene(long homeId, SceneBean scene) {
            scene.setId(UUID.randomUUID().toString());
            scene.setHomeId(homeId);
            HomeModel.scenes.put(scene.getId(), scene);
            return scene;
        }

        public boolean modifyScene(SceneBean scene) {
            SceneBean old = HomeModel.scenes.get(scene.getId());
            if (old == null) {
                return false;
            }
            scene.setHomeId(old.getHomeId());
            HomeModel.scenes.put(scene.getId(), scene);
            return true;
        }

        /**
         * Runs each action and answers whether it succeeded: a device action needs the device
         * present and online, a rule action needs its scene.
         */
        public List<Boolean> executeScene(String sceneId, List<SceneTask> actions) {
            List<Boolean> results = new ArrayList<>();
            for (SceneTask task : actions) {
                String executor = task.getActionExecutor();
                SceneBean scene = HomeModel.scenes.get(task.getEntityId());
                boolean ok;
                if ("ruleTrigger".equals(executor)) {
                    ok = scene != null;
                } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                    ok = scene != null;
                    if (ok) {
                        scene.setEnabled("ruleEnable".equals(executor));
                    }
                } else if ("appPushTrigger".equals(executor) || "mobileVoiceSend".equals(executor)) {
                    ok = true;
                } else {
                    DeviceBean device = HomeModel.devices.get(task.getEntityId());
                    ok = device != null && Boolean.TRUE.equals(device.getIsOnline());
                    if (ok) {
                        device.getDps().putAll(task.getExecutorProperty());
                    }
                }
                results.add(ok);
            }
            return results;
        }
    }
}
