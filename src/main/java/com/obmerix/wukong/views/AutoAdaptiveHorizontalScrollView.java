/*
 * Horizontal scroll view that scales only its own margins, positive fixed width and height, and
 * padding by the screen factor, through a helper built on the first requestLayout. Layout params
 * are adjusted on each layout request before it is passed up, and padding just before each
 * measure.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自适应HorizontalScrollView的Margin、Padding，宽高，以及自适应LayoutParams
 * 希望其内容，或者说层级下的控件能够自适应，则在被包含Layout上使用对应的自适应
 */
public class AutoAdaptiveHorizontalScrollView extends HorizontalScrollView {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoAdaptiveHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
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
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper hands back the incoming specs, so measuring differs only by the padding it
        // may have rewritten.
        super.onMeasure(size[0], size[1]);
    }
}
