/*
 * Kinds of BLE-side events: message, connection status, user online or offline.
 */
package ble.event;

public enum BleEventType {
    EventMessage,
    EventConnectStatus,
    EventUserOnline,
    EventUserOffLine
}
