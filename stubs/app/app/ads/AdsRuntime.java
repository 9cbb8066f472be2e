// Stand-in for the Play services ads runtime internal (ads are not rebuilt here): client info and the callable runner WebViewFactory uses.
package app.ads;

import java.util.concurrent.Callable;

import app.service.ClientInfo;

public class AdsRuntime {
    private static final ClientInfo CLIENT_INFO = new ClientInfo();

    public static ClientInfo getClientInfo() {
        return CLIENT_INFO;
    }

    public static <T> T runCallable(Callable<T> callable) throws Exception {
        return callable.call();
    }
}
