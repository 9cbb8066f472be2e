/*
 * Runnable that calls clearAllData on the BLEservice5 held by its Service5Receiver, on whatever
 * thread runs it.
 */
package app.ble.task;

public class Service5ClearDataTask implements Runnable {

    public final Service5Receiver receiver;

    public Service5ClearDataTask(Service5Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.service.clearAllData();
    }
}
