/*
 * Runnable, started on its own thread, that asks the receiver's service to send its clear-all-data
 * command.
 */
package app.ble.task;

public class BLEservice1ClearAllDataTask implements Runnable{
    public BLEservice1ClearAllDataTask(BLEservice1Receiver receiver){
        this.receiver=receiver;
    }
    public final BLEservice1Receiver receiver;
    @Override
    public void run() {
        receiver.service.sendClearAllData();
    }
}
