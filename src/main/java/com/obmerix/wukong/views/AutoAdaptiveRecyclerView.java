/*
 * Recycler view scaled by the screen factor in its own margins, positive fixed width and height,
 * and padding. A helper adjusts layout params on each layout request and padding before each
 * measure.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自适应RecyclerView的Margin、Padding，宽高，以及自适应LayoutParams
 */
public class AutoAdaptiveRecyclerView extends RecyclerView {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveRecyclerView(Context context) {
        super(context);
    }

    public AutoAdaptiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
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
        // Specs come back unchanged; the helper only rewrites padding when it differs from what it
        // last wrote.
        int[] size = mAutoAdaptiveSizeHelper.adaptiveOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
