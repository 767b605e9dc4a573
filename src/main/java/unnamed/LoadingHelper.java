package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: show puts up the given text, hide dismisses it.
 */
public class LoadingHelper {
    private static ProgressDialog sDialog;

    public static void show(Context context, int resMsg) {
        hide();
        sDialog = ProgressDialog.show(context, null, context.getString(resMsg));
    }

    public static void hide() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
