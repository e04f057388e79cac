/*
 * Button scaled by the screen factor: its current text size at construction, later one-argument
 * setTextSize calls, and compound drawable padding. Through a lazily made helper it also scales
 * its margins, positive fixed width and height, and padding.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * 自适应Button的Margin、Padding，宽高，以及自适应LayoutParams
 * 自适应TextSize
 * 自适应内部的DrawablePadding
 */
public class AutoAdaptiveSizeButton extends Button {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveSizeButton(Context context) {
        super(context);
        init(context);
    }

    public AutoAdaptiveSizeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
        // Uses the two-argument setTextSize, which this class leaves as is, so the size is scaled
        // once here; 24 px at scale 0.5 becomes 12 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * sizeScale);
    }

    @Override
    public void setTextSize(float size) {
        // The argument is treated as pixels and multiplied, so setTextSize(16) at scale 1.5 gives
        // 24 px.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * sizeScale);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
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
