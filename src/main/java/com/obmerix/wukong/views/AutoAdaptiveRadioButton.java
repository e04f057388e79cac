/*
 * Radio button scaled by the screen factor: its current text size once at construction, later
 * one-argument setTextSize calls, and compound drawable padding. Through a helper it also scales
 * its margins, positive fixed width and height, and padding. The helper exists only after the
 * first requestLayout, which onMeasure relies on.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

/**
 * 自适应RadioButton的Margin、Padding，宽高，以及自适应LayoutParams
 * 自适应TextSize
 * 自适应内部的DrawablePadding
 */
public class AutoAdaptiveRadioButton extends RadioButton {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoAdaptiveRadioButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
        // getTextSize returns pixels, so rewriting it in pixel units scales it exactly once: 20 px
        // at scale 1.5 becomes 30 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * sizeScale);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * sizeScale);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        // Reads the factor itself instead of relying on init, and refreshes the field setTextSize
        // uses. The product is truncated, so 5 at 1.5 gives 7.
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(getContext());
        super.setCompoundDrawablePadding((int) (pad * sizeScale));
    }

    @Override
    public void requestLayout() {
        if (mAutoAdaptiveSizeHelper == null)
            mAutoAdaptiveSizeHelper = new AutoAdaptiveSizeHelper(this);

        mAutoAdaptiveSizeHelper.adaptiveRequestLayout();
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
