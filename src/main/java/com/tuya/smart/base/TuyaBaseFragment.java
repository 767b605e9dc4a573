/*
 * Base fragment that gives subclasses a toolbar plus toast and loading helpers. initToolbar must
 * run first with the inflated content view. It caches the toolbar once, and every toolbar setter
 * below does nothing while that cache is null. The title color it stores also decides which back
 * icon setDisplayHomeAsUpEnabled installs.
 */
package com.tuya.smart.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import unnamed.Logger;
import unnamed.LoadingHelper;
import unnamed.ToastHelper;

public class TuyaBaseFragment extends Fragment {
    private static final String TAG = "TuyaBaseFragment";
    protected Toolbar mToolBar;
    /**
     * Starts white, but initToolbar overwrites it once a toolbar is found, so the white back icon
     * is used only if a subclass sets this back to Color.WHITE.
     */
    protected int mTitleColor = Color.WHITE;

    protected void initToolbar(View contentView) {
        // Runs the lookup only once; later calls keep the cached toolbar even when given another
        // view.
        if (null == mToolBar) {
            mToolBar = (Toolbar) contentView.findViewById(R.id.toolbar_top_view);
            if (null == mToolBar) {
                Logger.error(TAG, "BaseActivity.getToolbarTopView()." +
                        "Must include ToolbarTopView layout in content view");
                // Leaves mToolBar null, so a later call can retry and all toolbar setters stay
                // no-ops meanwhile.
                return;
            }

            mTitleColor = 0xFF303030;
            // A custom title TextView in the toolbar layout takes precedence over the toolbar's
            // built-in title, here and in setTitle.
            TextView titleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (null != titleView) {
                titleView.setTextColor(mTitleColor);
            } else {
                mToolBar.setTitleTextColor(mTitleColor);
            }
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    protected void setTitle(String titleName) {
        if (mToolBar != null) {
            TextView titleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (null != titleView) {
                titleView.setText(titleName);
            } else {
                mToolBar.setTitle(titleName);
            }
        }
    }

    protected void setSubTitle(String subTitle) {
        if (null != mToolBar) {
            mToolBar.setSubtitle(subTitle);
        }
    }

    protected void setLogo(Drawable logo) {
        if (null != mToolBar) {
            mToolBar.setLogo(logo);
        }
    }

    protected void setNavigationIcon(Drawable drawable) {
        if (null != mToolBar) {
            mToolBar.setNavigationIcon(drawable);
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            // A null listener leaves any earlier listener in place, which is what setMenu(int)
            // relies on.
            if (null != listener) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    protected void setMenu(int menuRes) {
        setMenu(menuRes, null);
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            // Exact comparison with Color.WHITE; any other stored color, including the one
            // initToolbar sets, gets the dark icon.
            if (mTitleColor == Color.WHITE) {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            }
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    protected void hideToolBarView() {
        if (mToolBar == null) {
            return;
        }

        if (mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolBarView() {
        if (mToolBar == null) {
            return;
        }

        if (!mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(int resMsg) {
        ToastHelper.show(getActivity(), resMsg);
    }


    public void showToast(String msg) {
        // Skips null or empty messages and does nothing while the fragment has no activity.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            ToastHelper.show(getActivity(), msg);
        }
    }

    public void showLoading(int resMsg) {
        LoadingHelper.show(getActivity(), resMsg);
    }

    public void showLoading() {
        // Uses the shared R.string.loading text as the default message.
        LoadingHelper.show(getActivity(), R.string.loading);
    }

    public void hideLoading() {
        LoadingHelper.hide();
    }

    public void finishActivity() {
        // finish is skipped when the fragment is not attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
