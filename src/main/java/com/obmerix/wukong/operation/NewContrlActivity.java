/*
 * Full-screen control screen that wires a SrtControllView's buttons and value fields to a
 * NewControlPresenter. The presenter calls back through IControllUi to update the view. Button
 * presses go to the presenter. Speed and delay taps open its picker dialogs. Destroying the
 * activity releases the presenter.
 */
package com.obmerix.wukong.operation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obmerix.wukong.views.SrtControllView;
import com.jcapp.meterapp.R;

public class NewContrlActivity extends Activity implements IControllUi {

    private NewControlPresenter mPresenter;
    private SrtControllView mSrtControllView;
    private SrtControllView.ClickListener mClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideNavKey(this);

        // Images are initialized before the layout that contains the view is inflated.
        SrtControllView.initImages(this);
        setContentView(R.layout.ac_srt);
        mSrtControllView = findViewById(R.id.controltableview);
        // The activity serves as both host and UI callback. Constructing the presenter registers
        // it on the EventBus and starts the device query sequence.
        mPresenter = new NewControlPresenter(this, this, mSrtControllView);
        mSrtControllView.setOnFucClickListener(mClickListener = new SrtControllView.ClickListener() {
            @Override
            public void onRPMClick(SrtControllView v) {
                mPresenter.showSpeedItems();

            }

            @Override
            public void onDelayClick(SrtControllView v) {
                mPresenter.showDelayItems();

            }

            @Override
            public void buttonOnClick(SrtControllView v, boolean isOn) {
                mPresenter.on();

            }

            @Override
            public void buttonOffClick(SrtControllView v, boolean isOff) {
                mPresenter.off();

            }

            @Override
            public void buttonAutoClick(SrtControllView v, boolean isAuto) {
                mPresenter.auto();

            }
        });

    }

    public static void hideNavKey(Context context) {
        // On API 12 to 18 only navigation is hidden. From API 19, immersive-sticky also re-hides
        // the bars after the user swipes them into view.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the presenter so device events stop reaching a finished activity.
        mPresenter.destory();
    }


    @Override
    public void changeSpeedV(String speed) {
        mSrtControllView.setRpmV(speed);
    }

    @Override
    public void changeDelayV(String delay) {
        mSrtControllView.setDelayV(delay);
    }

    /**
     * Left empty, so local button presses change no indicators here; the display only follows
     * statusChanaged.
     */
    @Override
    public void opratorStatusChangedFromLocal(short auto, short on, short off) {
    }

    @Override
    public void statusChanaged(boolean isAuto, boolean ISON) {
        mSrtControllView.setIsAuto(isAuto);
        // The off indicator is always the inverse of the on indicator.
        mSrtControllView.setIsOFF(!ISON);
        mSrtControllView.setIsOn(ISON);
    }
}
