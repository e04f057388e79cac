/*
 * Event pairing an integer command code with an untyped payload; the receiver switches on the code
 * and casts the payload to the type that code implies.
 */
package com.obmerix.wukong.EventBusMessage;

public class DeviceControlEvent {

    public static final int CMD_DATA_STREAM = 0;
    public static final int CMD_CONNECT_LOSE = 1;
    public static final int CMD_SINGLE_VALUE = 2;

    /**
     * One of the CMD_ constants; it decides how data must be cast.
     */
    private int CMD;
    private Object data;

    public DeviceControlEvent(int CMD, Object data) {
        this.CMD = CMD;
        this.data = data;
    }

    public int getCMD() {
        return CMD;
    }

    public Object getData() {
        return data;
    }
}
