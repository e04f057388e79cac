/*
 * Edit text scaled by the screen factor from AutoAdaptiveSizeUtils, with each of its three
 * constructors calling init. The current text size is rescaled once there, and later one-argument
 * setTextSize calls and compound drawable padding are scaled. Margins, positive fixed width and
 * height, and padding go through a helper that is made on the first requestLayout and that
 * onMeasure expects to exist.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 自适应EditText的Margin、Padding，宽高，以及自适应LayoutParams
 * 自适应TextSize
 * 自适应内部的DrawablePadding
 */
public class AutoAdaptiveSizeEditText extends EditText {

    private float sizeScale;
    private AutoAdaptiveSizeHelper mAutoAdaptiveSizeHelper;

    public AutoAdaptiveSizeEditText(Context context) {
        super(context);
        init(context);
    }

    public AutoAdaptiveSizeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoAdaptiveSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化自适应大小参数
     */
    private void init(Context context) {
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
        // getTextSize is in pixels, so 18 px at scale 2 becomes 36 px. Calling the one-argument
        // setter here would apply the factor a second time.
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
    public void setCompoundDrawablePadding(int pad) {
        // Fetches the factor again so padding scales even without init, and truncates: 3 at 1.5
        // gives 4.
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
