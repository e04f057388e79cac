/*
 * Check box whose text, compound drawable padding and own layout are scaled by the screen factor
 * from AutoAdaptiveSizeUtils. The current text size is rescaled once at construction, and later
 * one-argument setTextSize calls are scaled. Margins, fixed width and height, and padding go
 * through a helper. That helper is created on the first requestLayout, and onMeasure uses it
 * without a null check, so a layout request has to come before measuring.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

/**
 * 自适应CheckBox
 */
public class AutoAdaptiveCheckBox extends CheckBox {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveCheckBox(Context context) {
        super(context);
        init(context);
    }

    public AutoAdaptiveCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * sizeScale);
    }

    @Override
    public void setTextSize(float size) {
        // The size is taken as pixels before scaling, not sp, so setTextSize(14) at scale 2 gives
        // 28 px.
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
