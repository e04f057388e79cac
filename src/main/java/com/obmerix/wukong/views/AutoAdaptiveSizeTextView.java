/*
 * Text view scaled by the screen factor. At construction font padding is turned off and the
 * current text size is rescaled. The one-argument setTextSize and the added line spacing use the
 * stored factor, and compound drawable padding uses a freshly read one. Its margins, fixed width
 * and height, and padding go through a helper made on the first requestLayout, which onMeasure
 * then relies on.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应TextView的Margin、Padding，宽高，以及自适应LayoutParams
 * 自适应TextSize
 * 自适应内部的DrawablePadding
 */
public class AutoAdaptiveSizeTextView extends TextView {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoAdaptiveSizeTextView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(getContext());
        super.setCompoundDrawablePadding((int) (pad * sizeScale));
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only the extra spacing in pixels is scaled, since the multiplier is a ratio and passes
        // through; add 4 at scale 1.5 becomes 6.
        super.setLineSpacing(add * sizeScale, mult);
    }

    private void init(Context context) {
        // Turns off the extra top and bottom font padding, so the line height follows the scaled
        // text size more closely.
        setIncludeFontPadding(false);

        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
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
