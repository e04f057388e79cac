/*
 * Radio group whose own margins, positive fixed width and height, and padding are scaled by the
 * screen factor through a helper built on its first layout request. The child buttons scale only
 * if they are adaptive themselves.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 自适应RadioGroup的Margin、Padding，宽高，以及自适应LayoutParams
 * 希望其内容，或者说层级下的控件能够自适应，则在被包含Layout上使用对应的自适应
 */
public class AutoAdaptiveRadioGroup extends RadioGroup {

    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveRadioGroup(Context context) {
        super(context);
    }

    public AutoAdaptiveRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        // Created lazily here because onMeasure uses the helper directly and expects it to exist
        // by then.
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
