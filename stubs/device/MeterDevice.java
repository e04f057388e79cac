/*
 * Stand-in for the meter device and its Bluetooth link, which can't run here. It sits on EventBus
 * where the link would: it takes the AT commands the controller screen posts as BleEvent code 4,
 * answers the queries from its own settings as DeviceControlEvents, keeps what it is set to, and
 * streams readings from ATRON until the screen posts code 3.
 */
package device;

import com.obmerix.wukong.EventBusMessage.BleEvent;
import com.obmerix.wukong.EventBusMessage.DataStream;
import com.obmerix.wukong.EventBusMessage.DeviceControlEvent;
import com.obmerix.wukong.EventBusMessage.SingleValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeterDevice {

    private int rpm;
    private int delay;
    private boolean auto;
    private boolean on;
    private String version;
    private volatile boolean streaming;
    private final List<String> commands = new CopyOnWriteArrayList<>();

    /**
     * version is "A_B_date_ver"; delay is in tenths of a second.
     */
    public MeterDevice(int rpm, int delay, boolean auto, boolean on, String version) {
        this.rpm = rpm;
        this.delay = delay;
        this.auto = auto;
        this.on = on;
        this.version = version;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBleEvent(BleEvent event) {
        if (event.getCode() == 3) {
            streaming = false;
            return;
        }
        String cmd = (String) event.getData();
        commands.add(cmd);
        if (cmd.equals("ATGETRPM")) {
            answer(1, rpm);
        } else if (cmd.equals("ATGETDELAY")) {
            answer(2, delay);
        } else if (cmd.equals("ATGETSTATA")) {
            // Odd means auto, above 9 means on.
            answer(0, (on ? 10 : 0) + (auto ? 1 : 0));
        } else if (cmd.equals("ATGETVER")) {
            answer(3, version);
        } else if (cmd.startsWith("ATSETRPM")) {
            rpm = Integer.parseInt(cmd.substring("ATSETRPM".length()));
        } else if (cmd.startsWith("ATSETDELAY")) {
            delay = Integer.parseInt(cmd.substring("ATSETDELAY".length()));
        } else if (cmd.equals("ATON") || cmd.equals("ATOFF")) {
            on = cmd.equals("ATON");
            auto = false;
        } else if (cmd.equals("ATAUTO")) {
            auto = !auto;
            on = on && !auto;
        } else if (cmd.equals("ATRON")) {
            streaming = true;
        }
    }

    private void answer(int which, Object data) {
        EventBus.getDefault().post(new DeviceControlEvent(DeviceControlEvent.CMD_SINGLE_VALUE, new SingleValue(which, data)));
    }

    /**
     * Posts one reading if the stream is on; returns whether it did.
     */
    public boolean reading(int speed, int motorRpm, int waterTemp, int oilTemp) {
        if (streaming) {
            EventBus.getDefault().post(new DeviceControlEvent(DeviceControlEvent.CMD_DATA_STREAM, new DataStream(speed, motorRpm, oilTemp, waterTemp)));
        }
        return streaming;
    }

    public void dropLink() {
        EventBus.getDefault().post(new DeviceControlEvent(DeviceControlEvent.CMD_CONNECT_LOSE, null));
    }

    /**
     * The AT commands received, in order.
     */
    public List<String> commands() {
        return commands;
    }

    /**
     * Waits up to five seconds for the command to arrive.
     */
    public void waitFor(String command) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!commands.contains(command)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(command + " not received; got " + commands);
            }
            Thread.sleep(10);
        }
    }
}
