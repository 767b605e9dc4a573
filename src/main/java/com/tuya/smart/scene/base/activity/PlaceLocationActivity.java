/*
 * Shows a map for picking a place and displays the city name at the map's centre. onResume reads
 * the last known location into localPosition. On the first onMapReady, the presenter receives the
 * map, that position and the current camera target. While the camera moves, a grey "getting
 * location" text is shown; each time it stops, a city-name request for the new centre is posted
 * 500 ms later on a main-looper handler, and the presenter reports the result back through
 * updateCityName. The toolbar's next item asks the presenter to save the location and then leaves
 * the screen.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.TuyaLocationManager;

import unnamed.PlaceLocationPresenter;

public class PlaceLocationActivity extends BaseActivity implements Handler.Callback, OnMapReadyCallback, IPlaceLocationView {
    private static final String TAG = "PlaceLocationActivity";
    protected PlaceLocationPresenter mPresenter;
    private TextView tvCityName;
    private FrameLayout flCityName;
    private LatLng localPosition;
    private GoogleMap mGmap;
    private SupportMapFragment mapFragment;
    private Handler mHandler;
    /**
     * Set in initView and cleared after the first onMapReady, so the presenter's initial map setup
     * runs once per activity instance.
     */
    private boolean isFirstIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        initView();
        initMenu();
        initPresenter();
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; if no location is available, localPosition keeps its earlier
        // value, which may still be null.
        getLocation();
    }

    protected void initView() {
        isFirstIn = true;
        flCityName = (FrameLayout) findViewById(R.id.fl_city_name);
        flCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCityName = (TextView) findViewById(R.id.tv_location_name);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_place_location);
        mapFragment.getMapAsync(this);
    }

    protected void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Saving happens before onBackPressed so the presenter stores the position while
                // the screen is still alive.
                mPresenter.saveLocation();
                onBackPressed();
                return true;
            }
        });
    }

    protected void initPresenter() {
        mPresenter = new PlaceLocationPresenter(this, this);
    }

    public void getLocation() {
        LocationBean location = TuyaLocationManager.getInstance(this).getLocation();
        if (location != null) {
            localPosition = new LatLng(location.getLat(), location.getLon());
        }
    }

    @Override
    public void updateCityName(String text, int textColor) {
        tvCityName.setText(text);
        tvCityName.setTextColor(textColor);
    }

    @Override
    protected void onDestroy() {
        // City-name requests still pending would outlive the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGmap = googleMap;
        if (isFirstIn) {
            mPresenter.initMap(mGmap, localPosition);
            // Passes the camera target as read after initMap, so the presenter starts from the
            // centre the map actually shows.
            mPresenter.updatePosition(mGmap.getCameraPosition().target);
            isFirstIn = false;
        }
        mGmap.getUiSettings().f(false);
        mGmap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The target is read when the runnable runs, so the request uses the centre as it
                // stands 500 ms after the camera stopped.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.requestCityName(mGmap.getCameraPosition().target, TuyaSdk.getApplication());
                    }
                }, 500);
            }
        });
        mGmap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Replaces any earlier name at once, so a stale city is never shown while the map
                // is moving.
                updateCityName(getResources().getString(R.string.getting_location), getResources().getColor(R.color.gray_99));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as unhandled; this handler is used only to post delayed
        // runnables.
        return false;
    }
}
