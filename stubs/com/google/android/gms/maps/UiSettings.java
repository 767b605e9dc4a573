// Stand-in for the map library's control settings (not the real library): draws no controls, keeps the flag.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mEnabled = true;

    /** Turns the map's control on or off. */
    public void f(boolean enabled) {
        mEnabled = enabled;
    }
}
