/*
 * Makes the layout square: the parent measures as usual, then the measured size is replaced by the
 * exact width, or by the exact height when only that is fixed.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

class SameWidthHeightLiearLayout extends AutoAdaptiveLinearLayout {
public SameWidthHeightLiearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
}

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Width wins when both are exact; with neither exact, the parent's measurement stands
    // unchanged.
    if (widthMode == MeasureSpec.EXACTLY) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    } else if (heightMode == MeasureSpec.EXACTLY) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(height, height);
    }
}
}
