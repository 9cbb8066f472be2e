// Stand-in for the Play services ads web-view error (ads are not rebuilt here).
package app.service;

public class WebViewInitException extends Exception {
    public WebViewInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
