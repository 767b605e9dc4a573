// Stand-in for the base SDK entry (not the real library): holds the application it was started with.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
