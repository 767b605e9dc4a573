// Stand-in for the home cloud (not the real service): the one in-memory model that every SDK stand-in call reads or changes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Homes, rooms, devices, scenes, the user and the phone-notice package. A run or a test fills it;
 * pairing and scene saving change it.
 */
public class HomeModel {
    public static long currentHomeId = 1;
    public static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    public static final List<RoomBean> rooms = new ArrayList<>();
    public static final Map<String, SceneBean> scenes = new LinkedHashMap<>();
    public static User user = new User();
    public static final Map<String, String> productNames = new LinkedHashMap<>();
    public static int phoneCallsLeft;
    public static String voicePackageUser;
    public static final List<String> voiceUsers = new ArrayList<>();
    public static String phoneBuyUrl;
    public static final List<PlaceFacadeBean> cities = new ArrayList<>();
    public static LocationBean location;

    public static void reset() {
        currentHomeId = 1;
        devices.clear();
        rooms.clear();
        scenes.clear();
        user = new User();
        productNames.clear();
        phoneCallsLeft = 0;
        voicePackageUser = null;
        voiceUsers.clear();
        phoneBuyUrl = null;
        cities.clear();
        location = null;
    }
}
