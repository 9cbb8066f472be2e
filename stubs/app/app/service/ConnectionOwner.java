// Stand-in for Play services' service-connection internals (not rebuilt here): the field ClearCallbackTask reads.
package app.service;

public class ConnectionOwner {
    public ServiceClient client;
}
