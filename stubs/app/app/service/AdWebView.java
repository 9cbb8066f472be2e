// Stand-in for the Play services ads web view (ads are not rebuilt here): what WebViewFactory returns.
package app.service;

public interface AdWebView {
}
