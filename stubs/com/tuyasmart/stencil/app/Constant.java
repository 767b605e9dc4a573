// Stand-in for the app framework's constants (not the real library): keeps the living and foreground activities.
package com.tuyasmart.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static final List<Activity> sForeActivities = new ArrayList<>();

    public static void attachActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void detachActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void attachForeActivity(Activity activity) {
        sForeActivities.add(activity);
    }

    public static void detachForeActivity(Activity activity) {
        sForeActivities.remove(activity);
    }
}
