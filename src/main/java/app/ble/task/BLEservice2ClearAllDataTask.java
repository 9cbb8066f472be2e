/*
 * Runnable that calls the service's clearAllData on the worker thread it is started on.
 */
package app.ble.task;

public class BLEservice2ClearAllDataTask implements Runnable{

    public BLEservice2ClearAllDataTask(BLEservice2Receiver receiver){
        this.receiver=receiver;
    }

    public final BLEservice2Receiver receiver;

    @Override
    public void run() {
        receiver.service.clearAllData();
    }
}
