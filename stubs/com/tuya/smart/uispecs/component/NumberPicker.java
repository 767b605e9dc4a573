// Stand-in for the UI kit's wheel number picker (not the real library): shows the formatted value as text.
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Holds a value within min..max and shows it through the formatter. setValue stands for a user
 * pick: it tells the listener when the value changes, also when new bounds clamp it.
 */
public class NumberPicker extends TextView {
    private int mMin;
    private int mMax;
    private int mValue;
    private Formatter mFormatter;
    private OnValueChangeListener mListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableInput() {
        setFocusable(false);
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        setValue(mValue);
    }

    public void setMinValue(int min) {
        mMin = min;
        setValue(mValue);
    }

    public void setMaxValue(int max) {
        mMax = max;
        setValue(mValue);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        int old = mValue;
        mValue = Math.max(mMin, Math.min(mMax, value));
        setText(mFormatter == null ? String.valueOf(mValue) : mFormatter.format(mValue));
        if (old != mValue && mListener != null) {
            mListener.onValueChange(this, old, mValue);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
