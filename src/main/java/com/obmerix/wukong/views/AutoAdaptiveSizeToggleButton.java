/*
 * Toggle button scaled by the screen factor: its current text size at construction, later
 * one-argument setTextSize calls, and compound drawable padding. Through a helper created on the
 * first requestLayout it also scales its margins, positive fixed width and height, and padding.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

/**
 * 自适应{@link AutoAdaptiveSizeToggleButton}的Margin、Padding，宽高，以及自适应LayoutParams
 * 自适应TextSize
 * 自适应内部的DrawablePadding
 */
public class AutoAdaptiveSizeToggleButton extends ToggleButton {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveSizeToggleButton(Context context) {
        super(context);
        init(context);
    }

    public AutoAdaptiveSizeToggleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
        // Pixel units with the current pixel size apply the factor once, so 22 px at scale 1.5
        // becomes 33 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * sizeScale);
    }

    /**
     * 按sizeScale缩放后以像素为单位设置字体大小
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * sizeScale);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        // Also refreshes the field the text size setter uses. The result is truncated, so 9 at
        // scale 1.5 gives 13.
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
