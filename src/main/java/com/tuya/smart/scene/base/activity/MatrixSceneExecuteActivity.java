/*
 * Shows one scene's task list, plays a fall-down animation over it, and then tells the adapter to
 * run the scene. A presenter built from the scene JSON in the intent sends the scene name, the
 * layout sizes and each new task list back through the view interface. Task lists go through a
 * Handler: the first one is held 250 ms and animated, and the scene runs 500 ms after it is shown.
 * The flags isAnimating, isInterceptNotify, animaFinish and needDelay decide how lists that arrive
 * before, during or after that animation reach the adapter. The confirm button sets RESULT_OK and
 * closes the screen.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.MatrixSceneExecuteAdapter;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.SceneExecutePresenter;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";

    /**
     * Runs the delayed list animation and then triggers the scene execution.
     */
    static class ExecuteHandler extends Handler {
        /**
         * Held weakly so that a delayed message still queued does not keep the activity in memory;
         * get() can return null once the activity is gone.
         */
        private WeakReference<MatrixSceneExecuteActivity> activityRef;

        public ExecuteHandler(MatrixSceneExecuteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MatrixSceneExecuteActivity activity = activityRef.get();
            switch (msg.what) {
                case WHAT_DELAY_NOTIFY:
                    // The list placed in msg.obj by updateSceneTaskList; if a newer list arrives
                    // while this message waits, it replaces this one.
                    List<SceneTaskWrapper> taskList = (List<SceneTaskWrapper>) msg.obj;
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                    // The activity's view and adapter are nulled in onDestroy, so a message
                    // delivered after destroy does nothing here.
                    if(null != activity && null != activity.mRvTaskList && null != activity.mAdapter) {
                        activity.mRvTaskList.setLayoutAnimation(controller);
                        activity.mRvTaskList.scheduleLayoutAnimation();
                        activity.mAdapter.updateData(taskList);
                        activity.mAdapter.notifyDataSetChanged();
                        // Queues the run 500 ms after the list is shown; onAnimationEnd may drop
                        // this message and queue it again later.
                        sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                        L.d("UPDATE_S", "handler delay----");
                    }
                    break;
                case WHAT_DELAY_EXESMARTSCENE:
                    if(null != activity && null != activity.mAdapter) {
                        activity.mAdapter.exeSmartScene();
                    }
                    break;
                default:break;
            }

            super.handleMessage(msg);
        }
    }

    private SceneExecutePresenter mPresenter;

    /**
     * Each screen's own, reached by its handler through the activity; onDestroy clears both.
     */
    private RecyclerView mRvTaskList;
    private TextView mTvSceneName;
    private MatrixSceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;
    /**
     * True from the start to the end of the layout animation; updateSceneTaskList stores data
     * without refreshing while it is set.
     */
    private boolean isAnimating = false;
    /**
     * Set when a list arrives during the animation, so that onAnimationEnd refreshes the adapter
     * and delays the run.
     */
    private boolean isInterceptNotify = false;
    /**
     * False until the first animation ends; before then, a direct update stores the data but does
     * not call notifyDataSetChanged. onDestroy resets it.
     */
    private boolean animaFinish = false;
    /**
     * Only the first list is deferred; it is cleared as soon as a delayed message is posted.
     */
    private boolean needDelay = true;
    /**
     * Message ids used to tell apart, and to remove, the two kinds of delayed work.
     */
    private static final int WHAT_DELAY_NOTIFY = 12346;
    private static final int WHAT_DELAY_EXESMARTSCENE = 123457;
    private static final int EXE_SCENE_DELAY_TIME = 500;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        // The handler and the adapter must exist before initPresenter, which writes to mAdapter
        // and starts the presenter.
        mHandler = new ExecuteHandler(this);
        initView();
        initPresenter();

        // Matched by detachActivity in onDestroy, as attachForeActivity is matched by
        // detachForeActivity in onStop.
        Constant.attachActivity(this);
    }

    @Override
    protected void onStart() {
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the views are dropped.
        mPresenter.onDestroy();
        mRvTaskList = null;
        mAdapter = null;
        animaFinish = false;
        Constant.detachActivity(this);
        super.onDestroy();
    }

    private void initPresenter() {
        SmartSceneBean smartScene = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        // The adapter gets the scene map before the presenter starts sending task lists.
        mAdapter.setSceneMap(SceneDataModelManager.getInstance().getSceneMap());
        mPresenter = new SceneExecutePresenter(this, this, smartScene);
        mPresenter.start();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MatrixSceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);


        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                setResult(RESULT_OK);
                finish();
            }
        });

        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mRvTaskList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                L.d("UPDATE_S", "animatStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                animaFinish = true;
                if(null != mRvTaskList) {
                    // Removing the controller keeps the fall-down animation from being applied
                    // again on later layouts.
                    mRvTaskList.setLayoutAnimation(null);
                }
                L.d("UPDATE_S", "animaEnd");
                if(isInterceptNotify) {
                    L.d("UPDATE_S", "animaEnd has Intecept to notify");
                    if(null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // When an update was held back during the animation, the run queued with the
                    // list moves to 500 ms after this refresh.
                    mHandler.removeMessages(WHAT_DELAY_EXESMARTSCENE);
                    mHandler.sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                    isInterceptNotify = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    @Override
    public void resetContentLayoutHeight(int viewHeight, int itemHeight) {
        // The outer layout and the list receive separate heights: viewHeight for the content block
        // and itemHeight for the list inside it.
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = viewHeight;
        mRlContent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listRvLayoutParams = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        listRvLayoutParams.height = itemHeight;
        mRvTaskList.setLayoutParams(listRvLayoutParams);

    }

    /**
     * The first call defers the list by 250 ms and animates it; a call within those 250 ms
     * replaces the deferred list. Calls during the animation store the data and defer the refresh
     * to the animation's end. Later calls refresh directly.
     */
    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> taskList) {
        if(!isAnimating) {
            // A pending message means the first list has not been shown yet. Example: a list sent
            // at 0 ms is due at 250 ms; a second list at 100 ms removes it, so the second list is
            // shown at 350 ms.
            if(needDelay || mHandler.hasMessages(WHAT_DELAY_NOTIFY)) {
                mHandler.removeMessages(WHAT_DELAY_NOTIFY);
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_DELAY_NOTIFY;
                msg.obj = taskList;
                mHandler.sendMessageDelayed(msg, 250);
                needDelay = false;
                L.d("UPDATE_S", "start delay");
            } else {
                if(null != mAdapter) {
                    mAdapter.updateData(taskList);
                    // Between the delayed message and the end of the animation, the data is
                    // stored, and it appears when the animation ends or on the next refresh.
                    if(animaFinish) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                L.d("UPDATE_S", "notNeedDelay");
            }

        } else {
            isInterceptNotify = true;
            if(null != mAdapter) {
                mAdapter.updateData(taskList);
            }

            L.d("UPDATE_S", "interceptNotify");
        }


    }

    public void updateSceneTaskListItem(int position) {

    }
}
