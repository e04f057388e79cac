/*
 * Immutable holder of four integer readings, set once in the constructor and read back through
 * getters; units and ranges are whatever the sender posts.
 */
package com.obmerix.wukong.EventBusMessage;

/**
 * One reading of the device's data stream.
 */
public class DataStream {

    private int car_speed;
    private int motor_speed;
    private int oil_tmp;
    private int water_tmp;

    /**
     * Arguments go in the order car speed, motor speed, oil, then water, so a caller holding water
     * before oil must swap them, as MeterDevice.reading does.
     */
    public DataStream(int car_speed, int motor_speed, int oil_tmp, int water_tmp) {
        this.car_speed = car_speed;
        this.motor_speed = motor_speed;
        this.oil_tmp = oil_tmp;
        this.water_tmp = water_tmp;
    }

    public int getCar_speed() {
        return car_speed;
    }

    public int getMotor_speed() {
        return motor_speed;
    }

    public int getOil_tmp() {
        return oil_tmp;
    }

    public int getWater_tmp() {
        return water_tmp;
    }
}
