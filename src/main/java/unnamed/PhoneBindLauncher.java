package unnamed;

import android.content.Intent;

/**
 * Starts the host app's phone-bind screen for result; the screen answers to its style as action.
 */
public class PhoneBindLauncher {

    public static void launch(PhoneBindRequest request) {
        request.mActivity.startActivityForResult(new Intent(request.mStyle), request.mRequestCode);
    }
}
