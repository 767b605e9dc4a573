/*
 * Screen where the user picks notification actions for a scene, such as a push message or a phone
 * call. The presenter fills the option list, the remaining-call count and the voice users through
 * the show* callbacks. Choosing the phone option first requires a bound mobile, then remaining
 * calls; with none left it opens PhoneBuyActivity. On next, each chosen option becomes a SceneTask
 * that replaces the scene's actions in SceneDataModelManager, and the screen saves and goes back.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.PushOperateAdapter;
import com.tuya.smart.scene.house.adapter.ScenePhoneServiceUserAdapter;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.bean.VoiceUserBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.scene.house.view.IPushOperatorView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.OperateBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.OperateSaveUtil;
import unnamed.PhoneBindLauncher;
import unnamed.PhoneBindRequest;
import unnamed.PushOperatorPresenter;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    private RecyclerView mOperateList;
    private PushOperateAdapter mAdapter;
    private PushOperatorPresenter mPresenter;
    private String mSceneId;

    private TextView mTv_call_to;
    private TextView mTv_service_from;
    private RecyclerView mRv_users;
    private ScenePhoneServiceUserAdapter mUserAdapter;

    /**
     * isClickBuy marks a trip to the buy screen so onResume can refresh. isBindPhoneSuc records a
     * successful bind from onActivityResult. dataBeanIsNull remembers that voice users arrived
     * before the option list.
     */
    private VoiceUserBean mVoiceUserBean;
    private MobileTimesCountBean mTimesCountBean;
    private static final String TAG = PushOperatorActivity.class.getSimpleName();
    private boolean isClickBuy = false;
    private boolean isBindPhoneSuc = false;
    private boolean dataBeanIsNull = false;

    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    /**
     * Passed with the bind request and matched again in onActivityResult.
     */
    public static final int ACTIVITY_BIND_REQUST_CODE = 50001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initView();
        initPresenter();
    }


    private void initMenu() {
        // The scene id is read here because onCreate calls initMenu before initPresenter, which
        // needs the id.
        mSceneId = getIntent().getStringExtra("extra_scene_id");
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                List<OperateBean> list = mAdapter.getDataBean();
                List<SceneTask> tasks = new ArrayList<>();
                // Each chosen option with key "phone" adds a phone-notice task, and any other
                // chosen key adds a push-message task. For example, both options chosen gives two
                // tasks.
                for (OperateBean bean : list) {
                    if (bean.isChoose()) {
                        if (TextUtils.equals("phone", (String) bean.getKey())) {
                            tasks.add(phoneNotice());
                        } else {
                            tasks.add(pushMessage());
                        }
                    }
                }
                SceneDataModelManager.getInstance().replaceActions(mSceneId, tasks, 1);
                OperateSaveUtil.setType(-1);
                OperateSaveUtil.save();
                ActivityUtils.back(PushOperatorActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so only the first resume after the buy screen
        // reloads the data.
        if (isClickBuy && mPresenter != null) {
            isClickBuy = false;
            mPresenter.refresh();
        }
    }

    private void initView() {
        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(layoutManager);
        mTv_call_to = (TextView) findViewById(R.id.tv_call_to);
        mRv_users = (RecyclerView) findViewById(R.id.rv_users);
        mRv_users.setLayoutManager(new LinearLayoutManager(this));
        mUserAdapter = new ScenePhoneServiceUserAdapter(this);
        mRv_users.setAdapter(mUserAdapter);
        mTv_service_from = (TextView) findViewById(R.id.tv_service_from);

        // The adapter starts empty, and showChooseList fills it later.
        ArrayList<OperateBean> list = new ArrayList<>();
        mAdapter = new PushOperateAdapter(this, list);
        mOperateList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new PushOperateAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final OperateBean bean) {
                if (TextUtils.equals("phone", (String) bean.getKey())) {
                    // The bind prompt appears only when the account has no mobile and no bind has
                    // succeeded while this screen is alive. Both buttons unselect the phone
                    // option, and confirm also launches the bind screen.
                    if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getMobile()) && !isBindPhoneSuc) {
                        FamilyDialogUtils.a(PushOperatorActivity.this, "", getString(R.string.scene_bind_phone_tips), getString(R.string.ty_bind_phone_num_now), getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                bean.setChoose(false);
                                mAdapter.notifyDataSetChanged();
                                PhoneBindRequest request =
                                        new PhoneBindRequest(PushOperatorActivity.this, ACTIVITY_BIND_CELLPHONE_STYLE1);
                                request.setRequestCode(ACTIVITY_BIND_REQUST_CODE);
                                PhoneBindLauncher.launch(request);
                            }

                            @Override
                            public void onCancelClick() {
                                bean.setChoose(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    } else {
                        // Nothing happens here until the count has arrived. With 0 calls left the
                        // buy screen opens and the option is unselected; otherwise the voice users
                        // are shown.
                        if (mTimesCountBean != null) {
                            int leftTimes = mTimesCountBean.getRemainingTimes();
                            if (leftTimes == 0) {
                                isClickBuy = true;
                                Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                intent.putExtra("url", mPresenter.getBuyUrl());
                                ActivityUtils.startActivity(PushOperatorActivity.this, intent, 3, false);
                                bean.setChoose(false);
                            } else {
                                controllVoiceUserView(true);
                            }
                        }
                    }
                } else {
                    // Choosing any other option hides the voice-user views.
                    controllVoiceUserView(false);
                }
            }
        });
    }

    /**
     * pushMessage and phoneNotice build the same kind of dp task with an empty entity id and the
     * map {"-1": "-1"}. They differ only in the entity name and in the action executor,
     * "appPushTrigger" here.
     */
    public SceneTask pushMessage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", hashMap);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(getString(R.string.scene_push_message_phone));
        sceneTask.setActionExecutor("appPushTrigger");
        return sceneTask;

    }

    public SceneTask phoneNotice() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", hashMap);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(getString(R.string.scene_phone_notice));
        sceneTask.setActionExecutor("mobileVoiceSend");
        return sceneTask;
    }

    /**
     * init runs every time, while load runs only when a scene id was passed in.
     */
    private void initPresenter() {
        mPresenter = new PushOperatorPresenter(this, this);
        mPresenter.init();

        if (!TextUtils.isEmpty(mSceneId)) {
            mPresenter.load(mSceneId);
        }
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        mAdapter.updateData(list);

        // Catches up on voice users that arrived while the list was empty, showing them if the
        // phone option is chosen.
        if (dataBeanIsNull) {
            dataBeanIsNull = false;
            for (OperateBean bean : list) {
                if (TextUtils.equals((String) bean.getKey(), "phone") && bean.isChoose()) {
                    controllVoiceUserView(true);
                }
            }
        }
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean timesCountBean) {
        // Stored even when null, which leaves phone selection inactive in the item click handler.
        mTimesCountBean = timesCountBean;
        if (timesCountBean != null) {
            int leftTimes = timesCountBean.getRemainingTimes();
            L.d(TAG, "剩余次数：" + leftTimes);
        }
    }

    @Override
    public void showVoiceUser(final VoiceUserBean voiceUserBean) {
        mVoiceUserBean = voiceUserBean;
        List<OperateBean> list = mAdapter.getDataBean();
        // The result is deferred through dataBeanIsNull until showChooseList supplies the options.
        if (list == null || list.isEmpty()) {
            dataBeanIsNull = true;
            return;
        }
        for (OperateBean bean : list) {
            if (TextUtils.equals((String) bean.getKey(), "phone") && bean.isChoose()) {
                controllVoiceUserView(true);
            }
        }
    }

    private void controllVoiceUserView(boolean isShow) {
        if (isShow) {
            // The user list needs a non-empty list and the "service from" line needs a non-empty
            // package user, so each appears on its own. Hiding removes all three views.
            if (mVoiceUserBean != null && mVoiceUserBean.getUserList() != null && !mVoiceUserBean.getUserList().isEmpty()) {

                mUserAdapter.setData(mVoiceUserBean.getUserList());
                mTv_call_to.setVisibility(View.VISIBLE);
                mRv_users.setVisibility(View.VISIBLE);
            }
            if (mVoiceUserBean != null && !TextUtils.isEmpty(mVoiceUserBean.getVoicePackageUser())) {
                mTv_service_from.setVisibility(View.VISIBLE);
                mTv_service_from.setText(getString(R.string.scene_service_from_account) + mVoiceUserBean.getVoicePackageUser());
            }
        } else {
            mTv_call_to.setVisibility(View.GONE);
            mRv_users.setVisibility(View.GONE);
            mTv_service_from.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_BIND_REQUST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Any other result, including a cancelled bind, clears the flag, so the prompt
                // appears again on the next tap.
                isBindPhoneSuc = true;
            } else {
                isBindPhoneSuc = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "PushOperatorActivity";
    }
}
