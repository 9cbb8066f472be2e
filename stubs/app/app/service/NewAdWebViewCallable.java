// Stand-in for a Play services ads internal (ads are not rebuilt here): the new web-view builder WebViewFactory calls.
package app.service;

import android.content.Context;

import java.util.concurrent.Callable;

import app.ads.AdsBridge;
import app.ads.AdsDelegate;

public class NewAdWebViewCallable implements Callable<AdWebView> {
    public NewAdWebViewCallable(Context context, AdSizeSpec adSize, String s, boolean z1, boolean z,
            ClientExtension extension, RenderOptions renderOptions, ClientVersion version, AdsDelegate delegate,
            AdsBridge bridge, AdsContext adsContext) {
    }

    @Override
    public AdWebView call() throws WebViewInitException {
        throw new WebViewInitException("ads are not built here", null);
    }
}
