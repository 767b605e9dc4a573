/*
 * Checks the map-based location picker: it centres on HomeModel's location, relabels the spot
 * after the camera moves, and returns it through the next action. The label shows a gray "getting
 * location" text at once and the nearest city name only after 500 ms of main-looper time, which
 * the test steps through with idleFor. The map is taken from the fragment through getMapAsync, so
 * the looper is idled before it is used. City data and location come from
 * PlaceChooseActivityTest's builders.
 */
package com.tuya.smart.scene.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaceLocationActivityTest {

    @Before
    public void setUp() {
        // Only Beijing and Hangzhou exist, so the initial label resolves to Hangzhou, the nearer
        // one to 30.2, 120.1.
        HomeModel.reset();
        HomeModel.cities.add(PlaceChooseActivityTest.city("北京", "Beijing", 39.9, 116.4));
        HomeModel.cities.add(PlaceChooseActivityTest.city("杭州", "Hangzhou", 30.3, 120.2));
        HomeModel.location = PlaceChooseActivityTest.location(30.2, 120.1);
    }

    @Test
    public void centresOnLocation_labelFollowsCamera_nextHandsSpotBack() {
        PlaceLocationActivity activity = Robolectric.buildActivity(PlaceLocationActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        TextView label = activity.findViewById(R.id.tv_location_name);
        assertEquals("杭州", label.getText().toString());
        // A one-element array lets the getMapAsync lambda store the map, since it cannot assign a
        // local variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_place_location))
                .getMapAsync(m -> map[0] = m);
        looper.idle();
        assertEquals(30.2, map[0].getCameraPosition().target.latitude, 0);

        // Moving the camera puts the label back into its loading state in gray.
        map[0].moveCamera(new LatLng(39.8, 116.3));
        assertEquals(activity.getString(R.string.getting_location), label.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.gray_99), label.getCurrentTextColor());
        // At 499 ms the label must still be loading; one more millisecond reaches the 500 ms delay
        // and shows the city.
        looper.idleFor(Duration.ofMillis(499));
        assertEquals(activity.getString(R.string.getting_location), label.getText().toString());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals("北京", label.getText().toString());

        activity.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PlaceFacadeBean spot = (PlaceFacadeBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX);
        assertEquals("北京", spot.getCity());
        // The returned coordinates are the camera's, not those of the matched city, while the name
        // is the city's.
        assertEquals(39.8, spot.getLat(), 0);
        assertEquals(116.3, spot.getLon(), 0);
    }
}
