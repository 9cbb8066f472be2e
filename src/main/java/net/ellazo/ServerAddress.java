// The one setting that points the app's fixed server addresses (the cloud 203.0.113.10, the clock's set-up access point 192.168.4.1) at another host: the system property "timatrix.host"; unset, the addresses stay as they are.
package net.ellazo;

public class ServerAddress {
    public static String resolve(String address) {
        // Read on every call, so a changed property applies to the next address resolved.
        String host = System.getProperty("timatrix.host");
        if (host == null) {
            return address;
        }
        // Both fixed addresses are sent to the same host. An address holding neither comes back
        // unchanged.
        return address.replace("203.0.113.10", host).replace("192.168.4.1", host);
    }
}
