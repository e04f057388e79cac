/*
 * Callbacks through which the presenter pushes display values and the auto/on state into the
 * screen.
 */
package com.obmerix.wukong.operation;

public interface IControllUi {
    void changeSpeedV(String speed);

    void changeDelayV(String delay);

    void opratorStatusChangedFromLocal(short auto, short on, short off);

    void statusChanaged(boolean isAuto, boolean ISON);
}
