/*
 * Relative layout that scales its own margins, positive fixed width and height, and padding by the
 * screen factor through a helper. Layout params are adjusted on each requestLayout before passing
 * it up, and padding just before each measure.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自适应RelativeLayout的Margin、Padding，宽高，以及自适应LayoutParams
 * 希望其内容，或者说层级下的控件能够自适应，则在被包含Layout上使用对应的自适应
 */
public class AutoAdaptiveRelativeLayout extends RelativeLayout {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveRelativeLayout(Context context) {
        super(context);
    }

    public AutoAdaptiveRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (mAutoAdaptiveSizeHelper == null)
            mAutoAdaptiveSizeHelper = new AutoAdaptiveSizeHelper(this);

        // Margins and fixed size are rewritten in place before the parent's requestLayout, so the
        // coming layout pass sees the scaled values.
        mAutoAdaptiveSizeHelper.adaptiveRequestLayout();
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
