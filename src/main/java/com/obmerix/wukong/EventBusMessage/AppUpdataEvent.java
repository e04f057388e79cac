/*
 * Empty event type with no fields or behavior.
 */
package com.obmerix.wukong.EventBusMessage;

public class AppUpdataEvent {
}
