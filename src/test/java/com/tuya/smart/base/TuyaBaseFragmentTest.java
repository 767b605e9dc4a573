/*
 * Robolectric tests for TuyaBaseFragment's toolbar, toast, loading and finish helpers. They run a
 * small PageFragment inside an empty AppCompatActivity host. One test inflates the toolbar layout
 * and checks each helper's visible effect. The other test leaves the toolbar out and checks that
 * an error is logged and that every helper then returns quietly.
 */
package com.tuya.smart.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuyaBaseFragmentTest {

    public static class Host extends AppCompatActivity {
    }

    public static class PageFragment extends TuyaBaseFragment {
        boolean mWithToolbar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout root = new LinearLayout(getActivity());
            // The toolbar layout is inflated into root only when mWithToolbar is set, so
            // initToolbar either finds it or, in the second test, finds nothing.
            if (mWithToolbar) inflater.inflate(R.layout.toolbar_top_view, root);
            initToolbar(root);
            return root;
        }
    }

    private PageFragment start(boolean withToolbar) {
        PageFragment fragment = new PageFragment();
        fragment.mWithToolbar = withToolbar;
        // The transaction uses commitNow rather than commit, so onCreateView and initToolbar have
        // already run when start returns and the test can read the toolbar at once.
        Robolectric.buildActivity(Host.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void helpersWorkOnTheIncludedToolbar() {
        PageFragment f = start(true);
        Toolbar bar = f.getToolBar();
        TextView title = (TextView) bar.findViewById(R.id.toolbar_title);
        assertEquals(0xFF303030, title.getCurrentTextColor());
        f.setTitle("Scenes");
        f.setSubTitle("Home");
        assertEquals("Scenes", title.getText().toString());
        assertEquals("Home", bar.getSubtitle().toString());

        final int[] clicks = {0};
        // The menu is set once with a listener and then again without one, and the click still
        // reaches the first listener, so clicks ends at 1.
        f.setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clicks[0]++;
                return true;
            }
        });
        f.setMenu(R.menu.toolbar_next);
        bar.getMenu().performIdentifierAction(R.id.action_next, 0);
        assertEquals(1, clicks[0]);

        f.hideToolBarView();
        assertEquals(View.GONE, bar.getVisibility());
        f.showToolBarView();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // An empty text shows no toast at all, which is why the latest toast is still null here.
        f.showToast("");
        assertNull(ShadowToast.getLatestToast());
        f.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        f.showLoading();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(f.getString(R.string.loading), shadowOf(dialog).getMessage().toString());
        f.hideLoading();
        assertFalse(dialog.isShowing());

        f.setDisplayHomeAsUpEnabled();
        assertEquals(R.drawable.tysmart_back, shadowOf(bar.getNavigationIcon()).getCreatedFromResId());
        // The navigation button is found as the toolbar's ImageButton child, and clicking it must
        // finish the host activity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void withoutToolbarItLogsAndHelpersDoNothing() {
        PageFragment f = start(false);
        assertNull(f.getToolBar());
        // The first log under the fragment's tag is an error that reports the missing toolbar.
        // None of the helper calls after it may throw.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("TuyaBaseFragment").get(0).type);
        f.setTitle("Scenes");
        f.setSubTitle("Home");
        f.setMenu(R.menu.toolbar_next);
        f.setDisplayHomeAsUpEnabled();
        f.hideToolBarView();
        f.showToolBarView();

        f.finishActivity();
        assertTrue(f.getActivity().isFinishing());
    }
}
