/*
 * Runnable that calls clearAllData on the BLEservice4 held by its Service4Receiver, on whatever
 * thread runs it.
 */
package app.ble.task;

public class Service4ClearDataTask implements Runnable{
    public final Service4Receiver receiver;

    public Service4ClearDataTask(Service4Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.service.clearAllData();
    }
}
