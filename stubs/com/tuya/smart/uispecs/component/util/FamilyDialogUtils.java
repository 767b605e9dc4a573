// Stand-in for the UI kit's dialog helper (not the real library): plain confirm/cancel AlertDialogs.
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class FamilyDialogUtils {

    public static void a(Activity activity, String title, String msg, String confirm, String cancel,
                         final ConfirmAndCancelListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClick();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                }).show();
    }

    public static void a(Activity activity, String title, String msg, ConfirmAndCancelListener listener) {
        a(activity, title, msg, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), listener);
    }

    public static void showConfirmAndCancelDialog(Context context, String msg, ConfirmAndCancelListener listener) {
        a((Activity) context, "", msg, listener);
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
