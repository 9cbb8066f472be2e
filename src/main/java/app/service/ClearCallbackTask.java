/*
 * Detaches the callback from the owner's client when run, clearing the field first and then
 * notifying the client through onCallbackCleared.
 */
package app.service;

public final class ClearCallbackTask implements Runnable {
    public ConnectionOwner owner;

    public ClearCallbackTask(ConnectionOwner connectionOwner) {
        this.owner = connectionOwner;
    }

    @Override
    public final void run() {
        ServiceClient client = this.owner.client;
        client.callback = null;
        client.onCallbackCleared();
    }
}
