/*
 * Immutable answer pairing a selector with an untyped payload: a receiver reads which first, then
 * casts data to Integer for 0 to 2 or String for 3.
 */
package com.obmerix.wukong.EventBusMessage;

/**
 * One value the device answered: which 0 is the status flag, 1 the opening rpm, 2 the close delay
 * and 3 the version text.
 */
public class SingleValue {

    private int which;
    private Object data;

    public SingleValue(int which, Object data) {
        this.which = which;
        this.data = data;
    }

    public int getWhich() {
        return which;
    }

    public Object getData() {
        return data;
    }
}
