/*
 * Runnable that calls the service's onDeviceReady; GattCallback starts it on a new thread.
 */
package ble.command;

public class DeviceReadyTask implements Runnable{
    public final GattCallback gattCallback;
    public DeviceReadyTask(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {
        gattCallback.service.onDeviceReady();
    }
}
