/*
 * Offers a purchase prompt for the phone-notice service. The buy button passes the "url" extra to
 * PersonalService, and close returns to the previous screen.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.IPhoneBuyView;

import unnamed.PhoneBuyPresenter;
import unnamed.ServiceLocator;

public class PhoneBuyActivity extends AppCompatActivity implements IPhoneBuyView {

    private ImageView mClose;
    private Button mBtn_buy;
    private PhoneBuyPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        initView();
        mPresenter = new PhoneBuyPresenter(this);
    }

    private void initView() {
        mClose = findViewById(R.id.close);
        mBtn_buy = findViewById(R.id.btn_buy);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is looked up by class name through ServiceLocator. The url comes
                // from the "url" extra that PushOperatorActivity puts in the intent.
                PersonalService service = (PersonalService) ServiceLocator.getInstance().get(PersonalService.class.getName());
                String url = getIntent().getStringExtra("url");
                service.gotoPhoneService(PhoneBuyActivity.this,url);

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop takes this screen off the back stack once the purchase page covers it,
        // so the user returns to the caller. The caller refreshes in onResume.
        finish();
    }

    @Override
    public void showSuc() {
        onBackPressed();
    }
}
