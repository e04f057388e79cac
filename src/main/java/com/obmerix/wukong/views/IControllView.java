/*
 * Declares setters through which a view receives speed, rpm, water temperature and oil temperature
 * values.
 */
package com.obmerix.wukong.views;

public interface IControllView {

    /**
     * 设置速度
     */
    void setSpeed(float speed);

    /**
     * 设置转速
     */
    void setRpm(float rpm);

    /**
     * 设置水温
     */
    void setWatTemperature(float temperature);

    /**
     * 设置油温
     */
    void setOilTemperature(float temperature);
}
