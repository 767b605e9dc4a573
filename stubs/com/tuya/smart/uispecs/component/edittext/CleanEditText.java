// Stand-in for the UI kit's clearable text field (not the real library): an EditText whose right drawable reports taps.
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CleanEditText extends EditText {
    private final Drawable mRight;
    private RightDrawableListener mListener;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRight = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mRight.setBounds(0, 0, mRight.getIntrinsicWidth(), mRight.getIntrinsicHeight());
    }

    /** Shows or hides the right (clear) drawable. */
    public void showRight(boolean show) {
        setCompoundDrawables(null, null, show ? mRight : null, null);
    }

    public void setOnRightListener(RightDrawableListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mRight.getBounds().width()) {
            mListener.onRightClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface RightDrawableListener {
        void onRightClick(View view);
    }
}
