/*
 * Linear layout whose own margins, positive fixed width and height, and padding are scaled by the
 * screen factor through a helper. Children keep their sizes unless they are adaptive views too.
 * Layout params change on each requestLayout, and padding on each measure.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 自适应LinearLayout的Margin、Padding，宽高，以及自适应LayoutParams
 * 希望其内容，或者说层级下的控件能够自适应，则在被包含Layout上使用对应的自适应
 */
public class AutoAdaptiveLinearLayout extends LinearLayout {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveLinearLayout(Context context) {
        super(context);
    }

    public AutoAdaptiveLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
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
        // Relies on requestLayout having created the helper, as there is no null check here.
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
