/*
 * Builds a column of equal-height TextView rows inside a ScrollView, padded with blank rows so
 * every real item can reach the middle slot. The scroll position alone decides the selection:
 * onScrollChanged turns scrollY into an index, recolours the rows and notifies the listener. When
 * a finger lifts, a polling task waits for any fling to stop and then snaps to that index.
 * setOffset must come before setItems, because the blank rows are added only when items are set,
 * while onMeasure reads offset on every pass.
 */
package com.obmerix.wukong.WheelView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items with offset empty rows above the first and below the last, so
 * that 2 * offset + 1 rows show and the middle row is the selection. A scroll comes to rest on a
 * row.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Number of blank rows above and below; the default of 1 gives a three-row window.
     */
    private int offset = 1;
    // Index in items of the middle row.
    private int selectedIndex;
    /**
     * Row height in pixels, 48 dp converted by the screen density (48 px at mdpi); every scroll
     * position the wheel rests on is a multiple of it.
     */
    private int itemHeight;
    /**
     * Scroll position at the last poll of scrollerTask; two equal readings 50 ms apart mean the
     * scroll has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // The caller's list is kept by reference, so getSeletedItem reads whatever that list holds
        // at the time of the call.
        items = list;
        views.removeAllViews();
        // Child index equals item index plus offset; refreshItemView relies on this layout.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : list) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        refreshItemView();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        // Every row gets the same fixed height so that scrollY divided by itemHeight names a row.
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);
        return tv;
    }

    // The middle row is drawn dark, the others light.
    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and the view is always exactly 2 * offset + 1 rows
        // tall; at offset 1 with 48 px rows that is 144 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Row i is in the middle when the scroll is i rows down.
        int position = Math.max(0, Math.min(items.size() - 1, (t + itemHeight / 2) / itemHeight));
        // With 48 px rows, scrollY 70 gives (70 + 24) / 48 = 1 and scrollY 72 gives 2, so the
        // index rounds at half a row; the listener fires only when the index changes, not on every
        // pixel.
        if (position != selectedIndex) {
            selectedIndex = position;
            refreshItemView();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lifting starts a snap; a fling that keeps moving afterwards is caught by
        // the polling task.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    // Waits until a fling stops, then brings the selected row to the middle.
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Compares the position with the one from 50 ms earlier, and the task re-posts itself
            // for as long as they differ.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                // By now onScrollChanged has set selectedIndex during the fling, so this centres
                // that row exactly.
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public void setSeletion(final int position) {
        // The listener is not called here, and the later scrollTo lands on the same index, so
        // onScrollChanged sees no change and a selection set in code never notifies.
        selectedIndex = position;
        refreshItemView();
        // Scrolls once laid out; before that the scroll range is empty.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // With no items this get fails with an index exception.
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
