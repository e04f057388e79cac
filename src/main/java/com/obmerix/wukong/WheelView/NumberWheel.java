/*
 * Alert dialog that shows a scrolling wheel of string items, starting on a given index. The
 * caller's listener handles the confirm press and reads the choice through getSelectedItem. When
 * the dialog starts, it hides the system bars in immersive-sticky mode.
 */
package com.obmerix.wukong.WheelView;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jcapp.meterapp.R;

import java.util.List;

public class NumberWheel extends AlertDialog {
    private final String tag = "number view";
    private WheelView wv;

    public NumberWheel(@NonNull Context context, String title, List<String> lists, int index, DialogInterface.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
        wv = view.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(lists);
        wv.setSeletion(index);
        // There is no live selection callback, so the choice is only read when getSelectedItem is
        // called.
        wv.setOnWheelViewListener(null);
        setView(view);
        setTitle(title);
        // The confirm button sits in the negative slot; callers check for BUTTON_NEGATIVE
        setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.OK), listener);
        // This button has a null listener, so pressing it only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "取消", (OnClickListener) null);

    }

    public String getSelectedItem() {


        // The selection is read straight from the wheel, so the result reflects wherever the user
        // left it.
        Log.d(tag, "index:" + wv.getSeletedIndex());
        return wv.getSeletedItem();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
        // This runs in onStart, after the window exists, so the decor view is available to take
        // the flags.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }
}
