/*
 * Runnable that runs the service's clearAllData on whatever worker thread starts it.
 */
package app.ble.task;

public class BLEservice3ClearAllDataTask implements Runnable{
    public BLEservice3ClearAllDataTask(BLEservice3Receiver receiver){
        this.receiver=receiver;
    }
    public final BLEservice3Receiver receiver;
    @Override
    public void run() {
        receiver.service.clearAllData();
    }
}
