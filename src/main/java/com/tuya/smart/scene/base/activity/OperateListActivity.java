/*
 * Lets the user pick the value of a scene operation, either from a list of options or with number
 * pickers, and saves it on back. The presenter loads the data and then calls showChooseList, or
 * calls showNumPicker followed by setNumPikerDefaultValue. The presenter's mode (percent, percent
 * from one, time, or plain number) chooses between one picker and three hour/minute/second
 * pickers. The min, max and step that showNumPicker stores are used by the formatters, by the
 * mapping of the default value, and by getChoose, which turns the pickers back into a value. Back
 * press calls super and then saveOperation, except in ConditionOperateListActivity.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.OperateAdapter;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.OperateBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;
import unnamed.OperateSaveUtil;
import unnamed.OperateValueUtil;
import unnamed.TimeSplitUtil;

public class OperateListActivity extends BaseActivity implements IOperateListView {
    protected RecyclerView mOperateList;
    protected OperateAdapter mAdapter;
    protected OperateListPresenter mPresenter;
    /**
     * Set by showNumPicker and 0 until then. In time and plain modes the step is an integer
     * divisor, so a step of 0 there throws ArithmeticException.
     */
    protected int mNumberMinValue = 0;
    protected int mNumberMaxValue = 0;
    protected int mNumberStep = 0;
    private NumberPicker mNumberPicker_choose;

    private LinearLayout mLlNpsTime;
    private NumberPicker mNumberPicker_hour, mNumberPicker_minute, mNumberPicker_second;
    /**
     * Highest picker index. It is 100 in both percent modes, and (max - min) / step otherwise; for
     * example, min 10, max 100 and step 5 give 18.
     */
    private int mMapMaxValue;
    private View mNumberPickLayout;

    @Override
    protected String getPageName() {
        return OperateListActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        // loadData runs only when the presenter has no data yet.
        if (!mPresenter.isDataLoaded()) {
            mPresenter.loadData();
        }
    }

    protected void initView() {
        mNumberPickLayout = findViewById(R.id.rl_number_picker);
        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(layoutManager);
        List<OperateBean> operateBeans = new ArrayList<>();
        mAdapter = new OperateAdapter(this, operateBeans);
        mOperateList.setAdapter(mAdapter);

        mNumberPicker_choose = (NumberPicker) findViewById(R.id.np_integer_choose);
        mNumberPicker_choose.disableInput();

        mLlNpsTime = (LinearLayout) findViewById(R.id.ll_nps_time);

        mNumberPicker_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNumberPicker_hour.disableInput();

        mNumberPicker_minute = (NumberPicker) findViewById(R.id.np_minute);
        mNumberPicker_minute.disableInput();

        mNumberPicker_second = (NumberPicker) findViewById(R.id.np_second);
        mNumberPicker_second.disableInput();

        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                // A tap only forwards the bean to the presenter. The adapter's chosen bean is
                // later read back by getChooseKey.
                mPresenter.selectOperate(operateBean);
            }
        });
    }

    /**
     * Turns a picker index into the shown value. showStep is the index and scale is 10^state.
     * With min 10, step 5, index 3 and state 1, the result is (10 + 15) / 10 = 2.5.
     */
    protected double getShowValue(double showStep, double scale) {
        double value = (mNumberMinValue + showStep * mNumberStep) / scale;
        // Values above the range are shown as mNumberMaxValue.
        if (value > mNumberMaxValue)
            value = mNumberMaxValue;
        return value;
    }

    @Override
    public void showOperateList(List<String> operateBeans) {

    }

    @Override
    public void showNumPicker(int max, int min, int step, final int state) {
        // The picker block and the option list are shown one at a time; showChooseList reverses
        // both visibilities.
        mNumberPickLayout.setVisibility(View.VISIBLE);
        mOperateList.setVisibility(View.GONE);

        mNumberMinValue = min;
        mNumberMaxValue = max;
        mNumberStep = step;
        // The picker runs 0..100 with a "%" suffix; OperateValueUtil converts between these
        // indices and the device range.
        if (mPresenter.isPercentMode()) {
            mMapMaxValue = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value + "%";
                }
            };
            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            mNumberPicker_choose.setMinValue(0);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        } else if (mPresenter.isPercentStartOne()) {
            mMapMaxValue = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value + "%";
                }
            };
            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            mNumberPicker_choose.setMinValue(1);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        } else if (mPresenter.isTimeMode()) {
            // In time mode the pickers use the split bounds below, not this index count.
            mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            final int hourMax = 24;
            final int minuteMax = 59;
            final int secondMax = 59;
            final int everythingMin = 0;
            final int[] maxTime = {hourMax, minuteMax, secondMax};
            final int[] minTime = {everythingMin, everythingMin, everythingMin};
            // Each array holds [hour, minute, second] for the range bounds, counted in steps as the
            // pickers are.
            final int[] couldMaxTime = TimeSplitUtil.splitTime(mNumberMaxValue / mNumberStep);
            final int[] couldMinTime = TimeSplitUtil.splitTime(mNumberMinValue / mNumberStep);
            NumberPicker.Formatter hourFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };
            NumberPicker.Formatter minuteFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };
            NumberPicker.Formatter secondFormatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return "" + value;
                }
            };

            mNumberPicker_choose.setVisibility(View.GONE);
            mLlNpsTime.setVisibility(View.VISIBLE);

            mNumberPicker_hour.setFormatter(hourFormatter);
            mNumberPicker_hour.setMinValue(couldMinTime[0]);
            mNumberPicker_hour.setMaxValue(couldMaxTime[0]);

            mNumberPicker_minute.setFormatter(minuteFormatter);
            // When the upper bound is under one hour, the minute picker keeps to the range's own
            // minute bounds; otherwise it runs 0..59.
            if (couldMaxTime[0] == 0) {
                mNumberPicker_minute.setMaxValue(couldMaxTime[1]);
                mNumberPicker_minute.setMinValue(couldMinTime[1]);
            } else {
                mNumberPicker_minute.setMinValue(minTime[1]);
                mNumberPicker_minute.setMaxValue(maxTime[1]);
            }

            mNumberPicker_second.setFormatter(secondFormatter);
            // Seconds are narrowed from the start only when both the upper hour and the upper
            // minute are 0.
            if (couldMaxTime[0] == 0 && couldMaxTime[1] == 0) {
                mNumberPicker_second.setMaxValue(couldMaxTime[2]);
                mNumberPicker_second.setMinValue(couldMinTime[2]);
            } else {
                mNumberPicker_second.setMinValue(minTime[1]);
                mNumberPicker_second.setMaxValue(maxTime[2]);
            }

            // Narrows the minute range when the hour reaches either bound, and restores it for
            // hours in between. The second range follows, for a minute already on the bound.
            mNumberPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal == couldMaxTime[0])
                        mNumberPicker_minute.setMaxValue(couldMaxTime[1]);
                    else mNumberPicker_minute.setMaxValue(maxTime[1]);
                    if (newVal == couldMinTime[0])
                        mNumberPicker_minute.setMinValue(couldMinTime[1]);
                    else mNumberPicker_minute.setMinValue(minTime[1]);
                    // The minute is read after its range is reset above, so the second bounds
                    // match the minute now shown.
                    int minute = mNumberPicker_minute.getValue();
                    mNumberPicker_second.setMaxValue(newVal == couldMaxTime[0] && minute == couldMaxTime[1] ? couldMaxTime[2] : maxTime[2]);
                    mNumberPicker_second.setMinValue(newVal == couldMinTime[0] && minute == couldMinTime[1] ? couldMinTime[2] : minTime[1]);

                }
            });
            mNumberPicker_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The seconds are narrowed only when both the hour and the new minute sit on
                    // the same bound; otherwise they run 0..59.
                    if (mNumberPicker_hour.getValue() == couldMaxTime[0] && newVal == couldMaxTime[1]) {
                        mNumberPicker_second.setMaxValue(couldMaxTime[2]);
                    } else {
                        mNumberPicker_second.setMaxValue(maxTime[2]);
                    }
                    if (mNumberPicker_hour.getValue() == couldMinTime[0] && newVal == couldMinTime[1]) {
                        mNumberPicker_second.setMinValue(couldMinTime[2]);
                    } else {
                        mNumberPicker_second.setMinValue(minTime[1]);
                    }
                }
            });
        } else {
            mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            // state is the number of decimal places. With min 0, step 5 and state 1, index 3 shows
            // (0 + 15) / 10 = 1.5 plus the unit.
            final double scale = Math.pow(10, state);
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // A scale of 1 means state 0, so the value is printed as a whole number with
                    // no decimals.
                    if (scale == 1) {
                        return "" + (int) getShowValue(value, scale) + mPresenter.getUnit();
                    }
                    return String.format("%." + state + "f", getShowValue(value, scale)) + mPresenter.getUnit();
                }
            };

            mNumberPicker_choose.setVisibility(View.VISIBLE);
            mLlNpsTime.setVisibility(View.GONE);
            mNumberPicker_choose.setFormatter(formatter);
            mNumberPicker_choose.setMinValue(0);
            mNumberPicker_choose.setMaxValue(mMapMaxValue);
        }
    }

    @Override
    public void setNumPikerDefaultValue(int defaultValue) {
        // A default below the minimum is ignored and the pickers keep their current values.
        if (defaultValue >= mNumberMinValue) {
            if (mPresenter.isPercentMode()) {
                int value = OperateValueUtil.toPickerValue(defaultValue, mNumberMinValue, mNumberMaxValue);
                mNumberPicker_choose.setValue(value);
            } else if (mPresenter.isPercentStartOne()) {
                int value = OperateValueUtil.toPickerValueMin(defaultValue, mNumberMinValue, mNumberMaxValue);
                mNumberPicker_choose.setValue(value);
            } else if (mPresenter.isTimeMode()) {
                // The value is counted in steps and then split into [hour, minute, second], the
                // same way the picker bounds were split.
                int value = defaultValue / mNumberStep;
                int[] time = TimeSplitUtil.splitTime(value);
                mNumberPicker_hour.setValue(time[0]);
                mNumberPicker_minute.setValue(time[1]);
                mNumberPicker_second.setValue(time[2]);
            } else {
                // This is the inverse of getShowValue before scaling. With default 25, min 10 and
                // step 5, the index is 3; values between steps round down.
                int value = (defaultValue - mNumberMinValue) / mNumberStep;
                mNumberPicker_choose.setValue(value);
            }
        }
    }

    @Override
    public void setOperatePickerDefaultValue(int defaultValue) {

    }

    /**
     * Returns null when no option is chosen, and saveOperation then skips the save.
     */
    protected Object getChooseKey() {
        OperateBean chooseBean = mAdapter.getChooseBean();
        if (chooseBean == null) return null;
        return chooseBean.getKey();
    }

    @Override
    public void showChooseList(List<OperateBean> beans) {
        mOperateList.setVisibility(View.VISIBLE);
        mAdapter.updateData(beans);
        mNumberPickLayout.setVisibility(View.GONE);
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public Object getChoose(boolean numbericChoose) {
        if (numbericChoose) {
            if (mPresenter.isPercentMode()) {
                return OperateValueUtil.fromPickerValue(mNumberPicker_choose.getValue(), mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isPercentStartOne()) {
                return OperateValueUtil.fromPickerValueMin(mNumberPicker_choose.getValue(), mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isTimeMode()) {
                return TimeSplitUtil.mergeTime(new int[]{mNumberPicker_hour.getValue(),
                        mNumberPicker_minute.getValue(), mNumberPicker_second.getValue()}) * mNumberStep;
            } else
                return mNumberMinValue + mNumberPicker_choose.getValue() * mNumberStep;
        } else return getChooseKey();
    }

    @Override
    public int getOperater() {
        return 0;
    }

    public String getResString(int res) {
        return getString(res);
    }

    @Override
    public void hideFinishMenu() {
        // Clearing the toolbar menu removes the finish action.
        getToolBar().getMenu().clear();
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean placeFacadeBean) {

    }

    @Override
    public void setLocationCityName(String city) {

    }

    @Override
    public void showDpChanged() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.scene_dp_not_exist), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Confirming leaves through onBackPressed, so the save path in next_finish still
                // runs.
                onBackPressed();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void showLocation() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The save runs after super.onBackPressed has already started closing the screen.
        next_finish();
    }

    public void next_finish() {
        // ConditionOperateListActivity and its subclasses leave without saving here.
        if (!(this instanceof ConditionOperateListActivity)) {
            saveOperation();
        }
    }

    protected void saveOperation() {
        // The numeric branches of getChoose always return a boxed number, so only an unselected
        // list stops the save. prepareSave must come before OperateSaveUtil.saveOperate.
        if (getChoose(mPresenter.isNeedChoose()) != null) {
            mPresenter.prepareSave();
            OperateSaveUtil.saveOperate();
        }
    }

    @Override
    public void finishActivity() {
        // Calls super directly and bypasses this class's onBackPressed, so closing this way does
        // not start a second save.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy.
        mPresenter.onDestroy();
    }

}
