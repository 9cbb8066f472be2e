/*
 * Runnable that GattCallback queues on the service handler sixty seconds after discovery.
 */
package ble.command;

public class PendingTask  implements Runnable{

    public final BleConnectService service;

    public PendingTask(BleConnectService service) {
        this.service = service;
     }

    @Override
    public void run() {
    }
}
