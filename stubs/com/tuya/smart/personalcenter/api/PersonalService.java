// Stand-in for the personal-center service (not the real library): opens the phone-notice purchase page; reports a purchase only when marked paid.
package com.tuya.smart.personalcenter.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.home.sdk.HomeModel;

public class PersonalService {

    /** Hears that a purchase was paid. */
    public interface OnPaidListener {
        void onPaid();
    }

    private OnPaidListener mListener;

    public void setOnPaidListener(OnPaidListener listener) {
        mListener = listener;
    }

    /** Opens the purchase page at url. Billing stays unpaid until markPaid. */
    public void gotoPhoneService(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Marks a purchase of calls paid (only tests do): the package gains them, the listener hears it. */
    public void markPaid(int calls) {
        HomeModel.phoneCallsLeft += calls;
        mListener.onPaid();
    }
}
