/*
 * Lets the user set a light by hue, saturation and brightness, by colour temperature, or by
 * brightness alone, and previews the choice by tinting two images. The ILIghtView callbacks
 * showColor, showTemp and showBrightness fill the shared fields mHue, mSat, mVal and mTemp and
 * make only the matching seek bar rows visible. Each seek bar listener then writes its field back
 * and re-tints the preview. Saturation and brightness are held in percent form and converted
 * against the min/max ranges that arrive with the values. The getters report the current state,
 * and the toolbar's next item calls the presenter's save.
 */
package com.tuya.smart.scene.house.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.ILIghtView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ColorTempConverter;
import unnamed.LightPresenter;
import unnamed.OperateValueUtil;

/**
 * 灯光
 *
 *
 */
public class LightActivity extends BaseActivity implements ILIghtView {

    /**
     * Bound in initView; each row stays hidden until a show* callback makes it visible.
     */
    SeekBar mSeekColor;
    SeekBar mSeekTemp;
    SeekBar mSeekBrightness;
    SeekBar mSeekSaturation;
    ImageView mIvLightShadow;
    ImageView mBgLight;

    LinearLayout mLlColor;
    LinearLayout mLlTemp;
    LinearLayout mLlSaturation;
    LinearLayout mLlBrightness;
    private LightPresenter mPresenter;

    /**
     * Until a show* call replaces them, the preview uses hue 0 at full saturation and value, with
     * saturation and value in percent form.
     */
    private float mHue = 0F;
    private float mSat = 1.0F;
    private float mVal = 1.0F;

    /**
     * These stay 0 until showColor or showBrightness sets them; the seek bar ranges and the
     * getters read them.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    /**
     * Set in initColorBar and reused by setSeekBarBack, so the colour bar has to be set up before
     * the saturation bar.
     */
    private Rect bound;

    /**
     * Temperature on the same scale as the min and max passed to showTemp.
     */
    private int mTemp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        initToolbar();
        initView();
        initPresenter();
        initMenu();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Consumes the click after asking the presenter to save; the presenter reads the
                // values back through the getters.
                mPresenter.save();
                return true;
            }
        });
    }



    private void initPresenter() {
        mPresenter = new LightPresenter(this, this);
    }

    private void initView() {
        mLlColor = findViewById(R.id.ll_color) ;
        mLlBrightness = findViewById(R.id.ll_brightness) ;
        mLlSaturation = findViewById(R.id.ll_saturation) ;
        mLlTemp = findViewById(R.id.ll_temp) ;
        mSeekColor = findViewById(R.id.seek_color) ;
        mSeekTemp = findViewById(R.id.seek_temp) ;
        mSeekBrightness = findViewById(R.id.seek_brightness) ;
        mSeekSaturation = findViewById(R.id.seek_saturation) ;
        mIvLightShadow = findViewById(R.id.iv_light_shadow) ;
        mBgLight = findViewById(R.id.bg_light) ;
    }

    /**
     * SeekBar progress starts at 0, so the bar spans max - min and every reading is shifted by
     * min. With min 2700, max 6500 and mTemp 4000 the bar gets max 3800 and progress 1300;
     * dragging to the end gives mTemp 6500. Only hue and saturation follow the temperature, and
     * mVal is left as it is.
     */
    private void initTemperature(final int max, final int min) {
        mLlTemp.setVisibility(View.VISIBLE);
        mSeekTemp.setMax(max - min);
        mSeekTemp.setProgress(mTemp - min);
        // The listener is attached after the initial setProgress, so placing the thumb does not
        // write back into the fields.
        mSeekTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTemp = progress + min;
                float[] tempHsv = ColorTempConverter.getHsvForTemp(mTemp);
                mHue = tempHsv[0];
                mSat = tempHsv[1];
                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initBrightness() {
        mLlBrightness.setVisibility(View.VISIBLE);
        mSeekBrightness.setMax(mBrightMax - mBrightMin);
        // The thumb position is computed on the 0-based span, while the listener adds mBrightMin
        // back before converting.
        mSeekBrightness.setProgress(OperateValueUtil.percentToValue(mVal, 0, mBrightMax - mBrightMin));
        mSeekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is snapped to 1. That call re-enters this listener with progress 1,
                // which updates mVal, so the lowest brightness that can be chosen is one step
                // above the minimum.
                if (progress == 0) {
                    seekBar.setProgress(1);
                } else {
                    mVal = OperateValueUtil.valueToPercent(progress + mBrightMin, mBrightMin, mBrightMax);
                    setImgColorFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initSaturation() {
        // Draws the saturation track for the current hue. This reads bound, so initColorBar must
        // already have run.
        setSeekBarBack();
        mLlSaturation.setVisibility(View.VISIBLE);
        mSeekSaturation.setMax(mSaturationMax - mSaturationMin);
        mSeekSaturation.setProgress(OperateValueUtil.percentToValue(mSat, 0, mSaturationMax - mSaturationMin));
        mSeekSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSat = OperateValueUtil.valueToPercent(progress + mSaturationMin, mSaturationMin, mSaturationMax);
                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private int[] generateStretchColorArray() {
        // There are 361 stops, one per degree from 0 through 360 inclusive, so both ends of the
        // track are red.
        int[] mColors = new int[361];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = Color.HSVToColor(new float[]{i, 1, 1});
        }
        return mColors;
    }

    private void initColorBar() {
        mLlColor.setVisibility(View.VISIBLE);
        int[] mColors = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50.0f);
        // The same gradient fills all three layers of the progress drawable.
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        mSeekColor.setProgressDrawable(layerDrawable);
        // These bounds are copied onto each new saturation drawable in setSeekBarBack.
        bound = mSeekColor.getProgressDrawable().getBounds();
        // The hue is truncated to whole degrees for the thumb.
        mSeekColor.setProgress((int) mHue);
        mSeekColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mHue = progress;
                // The saturation track's end colour follows the chosen hue.
                setSeekBarBack();
                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    @Override
    protected String getPageName() {
        return LightActivity.class.getSimpleName();
    }

    @Override
    public void setTitleString(String title) {
        setTitle(title);
    }


    /**
     * Index 0 of the range arrays belongs to saturation and index 1 to brightness. The colour bar
     * is built before the saturation bar because it sets bound.
     */
    @Override
    public void showColor(float [] hsv, int[] maxArray, int[] minArray) {
        mHue = hsv[0];
        mSat = OperateValueUtil.valueToPercent((int) hsv[1], minArray[0], maxArray[0]);
        mVal = OperateValueUtil.valueToPercent((int) hsv[2], minArray[1], maxArray[1]);
        mSaturationMax = maxArray[0];
        mSaturationMin = minArray[0];
        mBrightMax = maxArray[1];
        mBrightMin = minArray[1];
        setImgColorFilter();
        initColorBar();
        initSaturation();
        initBrightness();
    }

    @Override
    public void showTemp(int temp, final int max, int min) {
        mTemp = temp;
        float[] tempHsv = ColorTempConverter.getHsvForTemp(mTemp);
        mHue = tempHsv[0];
        mSat = tempHsv[1];
        setImgColorFilter();
        initTemperature(max, min);
    }

    @Override
    public void showBrightness(int value, int brightMax, int brightMin) {
        // A fixed value of 4500 is passed as the temperature. Only hue and saturation are taken
        // from the result; brightness comes from value.
        int temp = 4500;
        float[] hsvForBright = ColorTempConverter.getHsvForBrightness(temp, value);
        mHue = hsvForBright[0];
        mVal = OperateValueUtil.valueToPercent(value, brightMin, brightMax);
        mSat = hsvForBright[1];
        mBrightMax = brightMax;
        mBrightMin = brightMin;
        setImgColorFilter();
        initBrightness();
    }

    private void setImgColorFilter() {
        // mVal passes through toValue before it is used as the HSV value; hue and saturation are
        // used as they are.
        int color = ColorTempConverter.toColor(new float[]{mHue, mSat, ColorTempConverter.toValue(mVal)});
        mBgLight.setColorFilter(color);
        mIvLightShadow.setColorFilter(color);
    }

    private void setSeekBarBack() {
        // The track runs from light grey at the left to the fully saturated colour of the current
        // hue at the right.
        int[] mColors = new int[]{
                Color.rgb(240,240,240), Color.HSVToColor(new float[]{mHue, 1, 1})
        };
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50.0f);
        Drawable[] drawables = new Drawable[3];
        drawables[0] = gradientDrawable;
        drawables[1] = gradientDrawable;
        drawables[2] = gradientDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        mSeekSaturation.setProgressDrawable(layerDrawable);
        mSeekSaturation.invalidate();
        mSeekSaturation.getProgressDrawable().setBounds(bound);
    }

    @Override
    public int getBrightness() {
        // Converts back to the absolute device range [mBrightMin, mBrightMax], unlike the 0-based
        // seek bar scale.
        return OperateValueUtil.percentToValue(mVal, mBrightMin, mBrightMax);
    }

    @Override
    public int getTemp() {
        return mTemp;
    }

    @Override
    public float[] getPointHSV() {
        // Raw state, with saturation and value still in percent form.
        return new float[]{mHue, mSat, mVal};
    }

    @Override
    public int[] getValueHSV() {
        // Hue truncated to whole degrees, with saturation and value converted back to their device
        // ranges.
        return new int[]{(int) mHue, OperateValueUtil.percentToValue(mSat, mSaturationMin, mSaturationMax), OperateValueUtil.percentToValue(mVal, mBrightMin, mBrightMax)};
    }
}
