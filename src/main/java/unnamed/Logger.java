/*
 * Writes messages to Android's log at error level under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * App log helper.
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
