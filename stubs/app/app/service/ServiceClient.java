// Stand-in for Play services' service-client internals (not rebuilt here): the members ClearCallbackTask uses.
package app.service;

public class ServiceClient {
    public Object callback;

    public void onCallbackCleared() {
    }
}
