// Stand-in for the map library's map (not the real library): a camera that moves and tells its listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0));
    private final UiSettings mUiSettings = new UiSettings();
    private OnCameraIdleListener mIdleListener;
    private OnCameraMoveListener mMoveListener;

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Puts the camera on target, as a user's drag does: reports the move, then the stop. */
    public void moveCamera(LatLng target) {
        mCamera = new CameraPosition(target);
        if (mMoveListener != null) mMoveListener.onCameraMove();
        if (mIdleListener != null) mIdleListener.onCameraIdle();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mMoveListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }
}
