// Stand-in for the common safe handler (not the real library): a plain Handler on a looper with a callback.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
