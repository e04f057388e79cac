/*
 * Immutable message holding an integer code and an untyped payload; receivers switch on the code
 * and then cast the data as that code requires.
 */
package com.obmerix.wukong.EventBusMessage;

/**
 * Posted to the Bluetooth link: code 4 sends the AT command in data, code 3 tells it the control
 * screen is closing.
 */
public class BleEvent {

    private int code;
    private Object data;

    public BleEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
