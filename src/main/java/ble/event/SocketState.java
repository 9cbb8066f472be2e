/*
 * Four socket connection states: connected, connecting, error and disconnected.
 */
package ble.event;

public enum SocketState {
    SocketConnected,
    SocketConnecting,
    SocketConnectError,
    SocketDisconnected
}
