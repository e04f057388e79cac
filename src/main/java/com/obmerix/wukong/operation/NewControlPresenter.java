/*
 * Bridges the control screen and the device over EventBus. It posts AT command strings as
 * BleEvents and consumes DeviceControlEvents on the main thread. Stream readings are clamped and
 * pushed to the gauge view. Single values update status, the stored speed and delay, or the saved
 * firmware info. It also shows NumberWheel pickers whose confirmed choices are sent as set
 * commands. Callers must call destory when done, to unregister and post the closing event.
 */
package com.obmerix.wukong.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.obmerix.wukong.EventBusMessage.BleEvent;
import com.obmerix.wukong.EventBusMessage.DataStream;
import com.obmerix.wukong.EventBusMessage.DeviceControlEvent;
import com.obmerix.wukong.EventBusMessage.SingleValue;
import com.obmerix.wukong.MyPreferences;
import com.obmerix.wukong.WheelView.NumberWheel;
import com.obmerix.wukong.views.IControllView;
import com.jcapp.meterapp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewControlPresenter {
    /**
     * These are display caps. MAX_RMP is in thousands, so it clamps motor speed at 10000.
     */
    public static final float MAX_WTEMP = 140f;
    public static final float MAX_OTEMP = 140f;
    public static final float MAX_RMP = 10.0f;
    public static final float MAX_SPEED = 250f;
    private int car_speed = 0;
    private int motor_speed = 0;
    private int oil_tmp = 0;
    private int water_tmp = 0;
    /**
     * Delay in tenths of the displayed value. It also serves as the delay wheel's index.
     */
    private int close_delay = 0;
    /**
     * This default matches the first speed wheel entry, index 0.
     */
    private int open_speed = 1000;
    private Activity mHost;
    private IControllUi mControllUi;
    private IControllView mControllView;

    public NewControlPresenter(Activity mHost, IControllUi mControllUi, IControllView mControllView) {
        // The queries run on a background thread after a 100 ms sleep. sendAtCmd touches no
        // fields, so starting this before assignment and registration does not touch unset fields.
        getAllData();//发送命令集合

        this.mHost = mHost;
        this.mControllUi = mControllUi;
        this.mControllView = mControllView;
        EventBus.getDefault().register(this);
    }

    public void getAllData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including an interrupt, is swallowed and ends the remaining
                // sequence.
                try {
                    Thread.sleep(100);
                    sendAtCmd("ATGETRPM");
                    Thread.sleep(100);
                    sendAtCmd("ATGETDELAY");
                    Thread.sleep(100);
                    sendAtCmd("ATGETSTATA");
                    Thread.sleep(100);
                    sendAtCmd("ATGETVER");
                    Thread.sleep(1000);

                    sendAtCmd("ATRON");
                } catch (Exception e) {

                }

            }
        }).start();
    }

    private void sendAtCmd(String at_cmd) {
        // The command string is wrapped in a BleEvent with code 4. Any subscriber to BleEvent
        // handles transmission.
        EventBus.getDefault().post(new BleEvent(4, at_cmd));

    }

    /**
     * MAIN thread mode makes the view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(DeviceControlEvent event) {
        switch (event.getCMD()) {
            case DeviceControlEvent.CMD_CONNECT_LOSE:
                mHost.finish();
                break;
            case DeviceControlEvent.CMD_DATA_STREAM:
                DataStream stream = (DataStream) event.getData();
                int oil_tmp1 = stream.getOil_tmp();
                // Negative readings are ignored and the last value is kept. Values are clamped, so
                // 150 becomes 140. The view is updated on every stream, even when unchanged.
                if (oil_tmp1 >= 0 && oil_tmp != oil_tmp1) {
                    oil_tmp = stream.getOil_tmp();
                    oil_tmp = (int) Math.min(oil_tmp, MAX_OTEMP);
                }
                mControllView.setOilTemperature(oil_tmp);
                int water_tmp1 = stream.getWater_tmp();
                if (water_tmp1 >= 0 && water_tmp != water_tmp1) {
                    water_tmp = stream.getWater_tmp();
                    water_tmp = (int) Math.min(water_tmp, MAX_WTEMP);
                }
                mControllView.setWatTemperature(water_tmp);
                int car_speed1 = stream.getCar_speed();
                if (car_speed1 >= 0 && car_speed != car_speed1) {
                    car_speed = stream.getCar_speed();
                    car_speed = (int) Math.min(car_speed, MAX_SPEED);
                }
                mControllView.setSpeed(car_speed);
                int motor_speed1 = stream.getMotor_speed();
                if (motor_speed1 >= 0 && motor_speed != motor_speed1) {
                    motor_speed = stream.getMotor_speed();
                    // Clamped to 10000 and shown in thousands, so 3500 displays as 3.5.
                    motor_speed = (int) Math.min(motor_speed, MAX_RMP * 1000);

                }

                mControllView.setRpm(motor_speed / 1000f);

                break;
            case DeviceControlEvent.CMD_SINGLE_VALUE:
                SingleValue dat = (SingleValue) event.getData();
                handleSingleValue(dat);
                break;

        }
    }

    public void statusChanged(boolean isAuto, boolean ISON) {
        mControllUi.statusChanaged(isAuto, ISON);
    }

    public void handleSingleValue(SingleValue dat) {
        switch (dat.getWhich()) {
            case 0:
                // parseInt throws NumberFormatException if the payload is not an integer.
                int flag = Integer.parseInt(dat.getData().toString());
                // Odd means auto, and above 9 means on. For example, 11 gives auto and on, 10
                // gives manual and on, and 1 gives auto and off.
                boolean isAuto = (flag % 2) != 0;
                boolean ISON = flag > 9;
                statusChanged(isAuto, ISON);

                break;
            case 1:
                // The value is only stored, to preselect the speed wheel; the display is not
                // refreshed here.
                open_speed = Integer.parseInt(dat.getData().toString());

                break;
            case 2:
                close_delay = Integer.parseInt(dat.getData().toString());

                break;
            case 3:
                String data = dat.getData().toString();
                // The payload is underscore-separated: the first two parts form the product name,
                // the third is the build date and the fourth is the version. Extra parts are
                // ignored. With fewer than four parts nothing is saved.
                String[] split = data.split("_");
                if (split.length >= 4) {
                    String productName = split[0] + "_" + split[1];
                    String time = split[2];
                    String verion = split[3];
                    MyPreferences myPreferences = new MyPreferences(mHost);
                    myPreferences.putString("productName", productName);
                    myPreferences.putString("firmWareBuildDate", time);
                    myPreferences.putString("firmWareVersion", verion);

                    Log.d("BleControl", "deviceInfo:" + productName + time + verion);
                }


                break;

        }
    }

    public void showDelayItems() {
        List<String> list = new ArrayList<>();
        // This makes 255 entries, 0.0 to 25.4. Entry i equals i tenths, which is why close_delay
        // works directly as the index.
        for (int i = 0; i < 255; i++) {
            list.add(String.valueOf(i / 10.0f));
        }
        final NumberWheel dialog = new NumberWheel(mHost, mHost.getResources().getString(R.string.dialog_title_set_delay), list, close_delay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The confirm button occupies the negative slot in NumberWheel.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    String selectedItem1 = ((NumberWheel) dialogInterface).getSelectedItem();
                    double v = Double.parseDouble(selectedItem1);
                    close_delay = (int) (v * 10);
                    mControllUi.changeDelayV(close_delay / 10.0f + "");
                    // The suffix is the tenths integer, so picking 1.5 sends ATSETDELAY15.
                    sendAtCmd("ATSETDELAY" + close_delay);


                }

            }
        });

        dialog.show();
    }

    public void showSpeedItems() {
        List<String> list = new ArrayList<>();
        // This makes 180 entries, 1000 to 9950 in steps of 50. The index is (open_speed-1000)/50,
        // so 2500 selects index 30. Off-grid values truncate down.
        for (int i = 1000; i < 10000; i = i + 50) {
            list.add(String.valueOf(i));
        }
        final NumberWheel dialog = new NumberWheel(mHost, mHost.getResources().getString(R.string.dialog_title_set_speed), list, (open_speed - 1000) / 50, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    open_speed = Integer.parseInt(((NumberWheel) dialogInterface).getSelectedItem());
                    mControllUi.changeSpeedV(open_speed + "");
                    sendAtCmd("ATSETRPM" + open_speed);
                }
            }
        });
        dialog.show();
    }

    /**
     * auto, on and off each send a command and report a one-hot flag triple to the UI.
     */
    public void auto() {
        sendAtCmd("ATAUTO");
        mControllUi.opratorStatusChangedFromLocal((short) 1, (short) 0, (short) 0);
    }

    public void on() {
        sendAtCmd("ATON");
        mControllUi.opratorStatusChangedFromLocal((short) 0, (short) 1, (short) 0);
    }

    public void off() {
        sendAtCmd("ATOFF");
        mControllUi.opratorStatusChangedFromLocal((short) 0, (short) 0, (short) 1);
    }

    public void destory() {
        // Unregistering first stops further device events from reaching this presenter. A BleEvent
        // with code 3 and no payload is posted afterward.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new BleEvent(3, null));
    }
}
