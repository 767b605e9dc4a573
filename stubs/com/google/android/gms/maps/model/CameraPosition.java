// Stand-in for the map library's camera position (not the real library): field a is the target.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng a;

    public CameraPosition(LatLng target) {
        a = target;
    }
}
