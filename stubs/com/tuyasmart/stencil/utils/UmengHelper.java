// Stand-in for the analytics helper (not the real library): events go nowhere.
package com.tuyasmart.stencil.utils;

import android.content.Context;

public class UmengHelper {

    public static void event(Context context, String eventId) {
    }
}
