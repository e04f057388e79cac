/*
 * Scroll view whose own margins, positive fixed width and height, and padding are scaled by the
 * screen factor through a helper created on the first layout request.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自适应ScrollView的Margin、Padding，宽高，以及自适应LayoutParams
 * 希望其内容，或者说层级下的控件能够自适应，则在被包含Layout上使用对应的自适应
 */
public class AutoAdaptiveScrollView extends ScrollView {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveScrollView(Context context) {
        super(context);
    }

    public AutoAdaptiveScrollView(Context context, @Nullable AttributeSet attrs) {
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
        // Padding is scaled, if it changed, before the parent measures. There is no null check, so
        // a requestLayout must have run first to create the helper.
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
