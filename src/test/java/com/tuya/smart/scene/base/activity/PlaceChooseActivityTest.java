/*
 * Checks the city chooser: it lists cities, shows the located city and a relocate control, filters
 * by search text, and returns the chosen city as a result. setUp fills HomeModel with three cities
 * and a device location, and makes AsyncTask work run inline so a search finishes as soon as the
 * main looper is idled. Every pick ends through chosenCity, which requires the screen to finish
 * with RESULT_OK and a PlaceFacadeBean extra. One test swaps in a paused executor to check which
 * list a tap reads while a newer search is still pending.
 */
package com.tuya.smart.scene.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlaceChooseActivityTest {

    /**
     * The located city in these tests is the closest of the three: 30.2, 120.1 lies nearest
     * Hangzhou, and 39.8, 116.3 later lies nearest Beijing.
     */
    @Before
    public void setUp() {
        HomeModel.reset();
        HomeModel.cities.add(city("北京", "Beijing", 39.9, 116.4));
        HomeModel.cities.add(city("上海", "Shanghai", 31.2, 121.5));
        HomeModel.cities.add(city("杭州", "Hangzhou", 30.3, 120.2));
        HomeModel.location = location(30.2, 120.1);
        // With an inline executor the background half of a search runs at once, leaving only the
        // main-looper half to be idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Shared with PlaceLocationActivityTest to build city entries with a display name, a pinyin
     * search key and coordinates.
     */
    static PlaceFacadeBean city(String name, String pinyin, double lat, double lon) {
        PlaceFacadeBean bean = new PlaceFacadeBean();
        bean.setCity(name);
        bean.setPinyin(pinyin);
        bean.setLat(lat);
        bean.setLon(lon);
        return bean;
    }

    static LocationBean location(double lat, double lon) {
        LocationBean bean = new LocationBean();
        bean.setLat(lat);
        bean.setLon(lon);
        return bean;
    }

    /**
     * Fails unless the screen is finishing with RESULT_OK, then reads the city name from the
     * returned bean.
     */
    static String chosenCity(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return ((PlaceFacadeBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX)).getCity();
    }

    private PlaceChooseActivity start() {
        return Robolectric.buildActivity(PlaceChooseActivity.class).setup().get();
    }

    /**
     * Setting the text starts the search; idling the main looper delivers its result to the list
     * before it is returned.
     */
    private ListView search(PlaceChooseActivity activity, String term) {
        ((TextView) activity.findViewById(R.id.input_search_query)).setText(term);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.list_city);
    }

    /**
     * Covers the three ways to choose: the located-city label after a relocate, a list row, and a
     * row of a filtered list.
     */
    @Test
    public void showsCitiesAndLocatedCity_relocateAndTapsHandTheCityBack() {
        PlaceChooseActivity activity = start();
        ListView list = activity.findViewById(R.id.list_city);
        TextView located = activity.findViewById(R.id.tv_city_location);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("杭州", located.getText().toString());

        // Relocate reads HomeModel.location again, so moving it first makes the label change to
        // Beijing.
        HomeModel.location = location(39.8, 116.3);
        activity.findViewById(R.id.tv_relocate).performClick();
        assertEquals("北京", located.getText().toString());
        located.performClick();
        assertEquals("北京", chosenCity(activity));

        activity = start();
        list = activity.findViewById(R.id.list_city);
        // Position 1 of the unfiltered list is the second city added in setUp.
        list.performItemClick(null, 1, 1);
        assertEquals("上海", chosenCity(activity));

        activity = start();
        // "zhou" matches only the pinyin "Hangzhou", so the filtered list has it at row 0.
        search(activity, "zhou").performItemClick(null, 0, 0);
        assertEquals("杭州", chosenCity(activity));
    }

    @Test
    public void searchMatchesCityOrPinyinIgnoringCase() {
        PlaceChooseActivity activity = start();
        // Lower-case "bei" still matches "Beijing", which shows matching ignores case.
        ListView list = search(activity, "bei");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(HomeModel.cities.get(0), list.getAdapter().getItem(0));
        // The Chinese term matches the city field, not the pinyin.
        list = search(activity, "海");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(HomeModel.cities.get(1), list.getAdapter().getItem(0));
    }

    @Test
    public void tapWhileTheNextSearchRunsTakesTheRowShown() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        PlaceChooseActivity activity = start();
        TextView input = activity.findViewById(R.id.input_search_query);
        input.setText("bei");
        // Runs the "bei" search; idling the looper then puts its single Beijing row on screen.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("hai");
        // The "hai" search runs in the background but its result stays queued, so the tap below
        // hits the row from "bei".
        background.runAll();
        ((ListView) activity.findViewById(R.id.list_city)).performItemClick(null, 0, 0);
        assertEquals("北京", chosenCity(activity));
    }

    /**
     * A digits-only term matches no city; the clear icon appears only while the field has text,
     * and clearing restores the full list.
     */
    @Test
    public void numericTermFindsNothing_clearButtonRestoresAllAndHidesItself() {
        PlaceChooseActivity activity = start();
        CleanEditText input = activity.findViewById(R.id.input_search_query);
        // Index 2 of the compound drawables is the right-hand one, where the clear icon sits.
        assertNull(input.getCompoundDrawables()[2]);
        assertEquals(0, search(activity, "021").getAdapter().getCount());
        assertNotNull(input.getCompoundDrawables()[2]);

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel in from the right edge lands on the clear icon.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, input.getWidth() - 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        assertNull(input.getCompoundDrawables()[2]);
        assertEquals(3, ((ListView) activity.findViewById(R.id.list_city)).getAdapter().getCount());
    }
}
