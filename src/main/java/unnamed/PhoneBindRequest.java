package unnamed;

import android.app.Activity;

/**
 * How to start the phone-bind screen: from which activity, in which style, with which request code.
 */
public class PhoneBindRequest {

    Activity mActivity;
    String mStyle;
    int mRequestCode;

    public PhoneBindRequest(Activity activity, String style) {
        mActivity = activity;
        mStyle = style;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }
}
