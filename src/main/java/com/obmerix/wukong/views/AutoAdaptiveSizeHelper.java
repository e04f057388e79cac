/*
 * Scales one view's margins, positive fixed width and height, and padding by a screen factor read
 * once at construction. It remembers the last value it wrote for each, so a value already scaled
 * is not scaled again. The host view calls adaptiveRequestLayout from requestLayout to adjust
 * layout params, and adaptiveOnMeasure from onMeasure to adjust padding. Any value other than the
 * remembered one is treated as new and scaled, and checkSize keeps a positive size from dropping
 * below one pixel.
 */
package com.obmerix.wukong.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于为各种控件统一的自适应助手类，按sizeScale缩放Margin、Padding以及LayoutParams的宽高
 */
public class AutoAdaptiveSizeHelper {

    private View view;

    //宿主的宽和高
    int viewW;
    int viewH;

    //padding的参数,4个情况，暂时做这些统一处理
    int lastPaddingLeft;
    int lastPaddingTop;
    int lastPaddingRight;
    int lastPaddingBottom;

    //margin的参数,4个情况，暂时做这些统一处理
    private int lastMarginLeft;
    private int lastMarginTop;
    private int lastMarginRight;
    private int lastMarginBottom;

    private Context context;

    private float sizeScale;
    int sizeW;
    int sizeH;

    /**
     * @param view 声明需要自适应的控件
     */
    public AutoAdaptiveSizeHelper(View view) {
        context = view.getContext();
        this.view = view;
        // Read once and kept for the helper's life; every margin, size and padding this helper
        // touches uses this value.
        sizeScale = AutoAdaptiveSizeUtils.getSizeScale(context);
    }

    /**
     * requestLayout的尺寸改变
     */
    public void adaptiveRequestLayout() {

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params there is nothing to scale yet. The stored values stay as they are,
        // so the params are handled on a later request.
        if (lp == null) {
            return;
        }
        //margin参数尺寸改变
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams viewMarinParam = (ViewGroup.MarginLayoutParams) lp;
            if (viewMarinParam != null) {
                int m = viewMarinParam.bottomMargin;

                // Scaled only when it differs from the value last written: a bottom margin of 10
                // at scale 1.5 becomes 15, and on the next request 15 matches and is left alone. A
                // new value that happens to equal the stored one is not scaled.
                if (m != lastMarginBottom) {
                    m = (int) checkSize(m, m * sizeScale);
                    lastMarginBottom = m;

                    viewMarinParam.bottomMargin = m;
                }

                m = viewMarinParam.topMargin;

                if (m != lastMarginTop) {
                    m = (int) checkSize(m, m * sizeScale);
                    lastMarginTop = m;

                    viewMarinParam.topMargin = m;
                }

                m = viewMarinParam.leftMargin;

                if (m != lastMarginLeft) {
                    m = (int) checkSize(m, m * sizeScale);
                    lastMarginLeft = m;

                    viewMarinParam.leftMargin = m;
                }

                m = viewMarinParam.rightMargin;

                if (viewMarinParam.rightMargin != lastMarginRight) {
                    m = (int) checkSize(m, m * sizeScale);
                    lastMarginRight = m;

                    viewMarinParam.rightMargin = m;
                }
            }

        }

        //layout参数尺寸改变，只处理写死的正数宽高
        if (lp.width > 0 && lp.width != viewW) {
            // The positive check skips MATCH_PARENT, WRAP_CONTENT and zero. viewW keeps the scaled
            // width, so 300 at scale 0.5 becomes 150 once, and later passes leave 150 alone.
            lp.width = (int) checkSize(lp.width, lp.width * sizeScale);
            viewW = lp.width;
        }
        if (lp.height > 0 && lp.height != viewH) {
            lp.height = (int) checkSize(lp.height, lp.height * sizeScale);
            viewH = lp.height;
        }
    }

    /**
     * 在padding变化时按比例缩放padding
     *
     * @return 原样传回的宽高MeasureSpec
     */
    public int[] adaptiveOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Stored paddings start at 0, so any nonzero padding is scaled on the first measure, while
        // a side that is 0 stays 0.
        int pl, pt, pr, pb;
        // If any padding differs from the stored values, each one that differs is scaled, the
        // others are kept as stored, and all four are written back together.
        if (lastPaddingLeft != view.getPaddingLeft() || lastPaddingTop != view.getPaddingTop()
                || lastPaddingRight != view.getPaddingRight() ||
                lastPaddingBottom != view.getPaddingBottom()) {
            pl = lastPaddingLeft == view.getPaddingLeft() ? lastPaddingLeft
                    : (int) checkSize(view.getPaddingLeft(), view.getPaddingLeft() * sizeScale);
            pt = lastPaddingTop == view.getPaddingTop() ? lastPaddingTop
                    : (int) checkSize(view.getPaddingTop(), view.getPaddingTop() * sizeScale);
            pr = lastPaddingRight == view.getPaddingRight() ? lastPaddingRight
                    : (int) checkSize(view.getPaddingRight(), view.getPaddingRight() * sizeScale);
            pb = lastPaddingBottom == view.getPaddingBottom() ? lastPaddingBottom
                    : (int) checkSize(view.getPaddingBottom(), view.getPaddingBottom() * sizeScale);

            // Stored values are updated before setPadding so that on the next measure the scaled
            // paddings match and are not scaled again.
            lastPaddingLeft = pl;
            lastPaddingTop = pt;
            lastPaddingRight = pr;
            lastPaddingBottom = pb;
            view.setPadding(pl, pt, pr, pb);
        }

        // The same array is reused and returned on every call, so a caller must read both entries
        // before calling again.
        size[0] = widthMeasureSpec;
        size[1] = heightMeasureSpec;
        return size;
    }

    int[] size = new int[2];

    /**
     * Example: a 1 px margin at scale 0.5 gives 0.5, which is raised to 1. An original of 0 or a
     * negative one is returned as scaled, so 0 stays 0 and -10 at 1.5 becomes -15.
     */
    private float checkSize(float old, float size) {
        // 防止过分的小而消失，在原有基础上，留一个最小像素宽度
        if (old > 0 && size < 1) {

            size = 1;
        }
        return size;
    }
}
