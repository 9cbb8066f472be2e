package ble.command;

import android.bluetooth.BluetoothProfile;

public class ReconnectTask implements Runnable {
    public final BleConnectService service;

    public ReconnectTask(BleConnectService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Removes any other queued copy, so each run leaves exactly one scheduled.
        service.reconnectHandler.removeCallbacks(service.reconnectTask);
        // Once connected, the loop ends and nothing is re-posted.
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        // While connecting, it retries connect on the existing GATT without closing it.
        if(service.connectionState == BluetoothProfile.STATE_CONNECTING) {
            service.connect(service.deviceAddress);
            service.reconnectHandler.postDelayed(service.reconnectTask, service.randomizeDelay(15000));
            return;
        }
        // Any other state closes the GATT and opens a new one, then checks again after 15–45 s.
        service.reconnect(service);
        service.reconnectHandler.postDelayed(service.reconnectTask, service.randomizeDelay(15000));
    }
}
