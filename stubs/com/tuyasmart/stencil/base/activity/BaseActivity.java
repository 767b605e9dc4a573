// Stand-in for the app framework's base activity (not the real library): toolbar helpers over AppCompatActivity.
package com.tuyasmart.stencil.base.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.base.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;

    /** Finds the included toolbar; without it every toolbar helper does nothing. */
    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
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

    /** A string resource title goes to the toolbar too. */
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    protected abstract String getPageName();

    public void finishActivity() {
        finish();
    }
}
