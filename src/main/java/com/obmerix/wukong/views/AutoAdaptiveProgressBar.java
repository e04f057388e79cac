/*
 * Progress bar that scales its own margins, positive fixed width and height, and padding by the
 * screen factor through a shared helper. Layout params are adjusted on each layout request and
 * padding before each measure.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AutoAdaptiveProgressBar extends ProgressBar {

    public AutoAdaptiveProgressBar(Context context) {
        super(context);
    }

    public AutoAdaptiveProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Made lazily by requestLayout; onMeasure reads it without a null check.
     */
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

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
