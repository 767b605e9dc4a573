// Stand-in for the app framework's activity helper (not the real library): back and start without animations.
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    public static void back(Activity activity) {
        activity.finish();
    }

    /** animType picks a transition in the framework; here it is ignored. */
    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
