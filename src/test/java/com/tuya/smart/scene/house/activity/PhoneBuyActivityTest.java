/*
 * Checks the phone-call purchase screen: the buy button opens the URL from the "url" extra in a
 * view intent, and the screen finishes only once PersonalService reports a purchase. The service
 * comes from ServiceLocator, and markPaid(20) must both finish the screen and set HomeModel's
 * remaining calls. A second test checks that the close button finishes, and that the screen also
 * finishes once paused and stopped.
 */
package com.tuya.smart.scene.house.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class PhoneBuyActivityTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own intent.
     */
    private final Intent mIntent = new Intent().putExtra("url", "https://buy.example/phone");

    @Before
    public void setUp() {
        HomeModel.reset();
    }

    @Test
    public void buyOpensPageAndLeavesOnlyWhenPaid() {
        PhoneBuyActivity a = Robolectric.buildActivity(PhoneBuyActivity.class, mIntent).setup().get();
        a.findViewById(R.id.btn_buy).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://buy.example/phone"), page.getData());
        // Opening the page alone must not close the screen.
        assertFalse(a.isFinishing());

        ((PersonalService) ServiceLocator.getInstance().get(PersonalService.class.getName())).markPaid(20);
        assertTrue(a.isFinishing());
        assertEquals(20, HomeModel.phoneCallsLeft);
    }

    @Test
    public void closeGoesBackAndHiddenScreenFinishes() {
        PhoneBuyActivity a = Robolectric.buildActivity(PhoneBuyActivity.class, mIntent).setup().get();
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());

        ActivityController<PhoneBuyActivity> c = Robolectric.buildActivity(PhoneBuyActivity.class, mIntent).setup();
        // Moving the screen to stopped, as when another page covers it, is enough to finish it.
        c.pause().stop();
        assertTrue(c.get().isFinishing());
    }
}
