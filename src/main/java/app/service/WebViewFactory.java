/*
 * Creates the ad web view through one of two callables chosen by a feature flag, running the
 * chosen one through AdsRuntime. Either failure surfaces as a WebViewInitException wrapping the
 * cause.
 */
package app.service;

import android.content.Context;

import app.ads.AdsBridge;
import app.ads.AdsDelegate;
import app.ads.AdsRuntime;

@Component
public final class WebViewFactory {

    public final AdWebView newAdWebView(Context context, AdSizeSpec adSize, String s, boolean z, boolean z1,
            ClientExtension extension, RenderOptions renderOptions, ClientVersion version, AdsDelegate delegate,
            AdsBridge bridge, AdsContext adsContext) throws WebViewInitException {
        // Flags are initialised with the context before the new-web-view flag is read.
        AdFlags.initialize(context);
        Flag<Boolean> newWebViewFlag = AdFlags.newAdWebViewEnabled;
        if (FlagStore.getInstance().get(newWebViewFlag).booleanValue()) {
            try {
                // the new implementation takes the two flags in swapped order
                return (AdWebView) AdsRuntime.runCallable(new NewAdWebViewCallable(context, adSize, s, z1, z,
                        extension, renderOptions, version, delegate, bridge, adsContext));
            } catch (Throwable e) {
                // Only the new path reports the failure to the crash reporter before wrapping it;
                // the legacy path below just wraps it.
                ClientInfo clientInfo = AdsRuntime.getClientInfo();
                CrashReporter.create(clientInfo.mContext, clientInfo.versionInfo).report(e, "AdWebViewFactory.newAdWebView2");
                throw new WebViewInitException("Webview initialization failed.", e);
            }
        }
        try {
            // The legacy callable also receives this factory.
            return (AdWebView) AdsRuntime.runCallable(new LegacyAdWebViewCallable(this, context, adSize, s, z, z1,
                    extension, renderOptions, version, delegate, bridge, adsContext));
        } catch (Throwable e) {
            throw new WebViewInitException("Webview initialization failed.", e);
        }
    }
}
