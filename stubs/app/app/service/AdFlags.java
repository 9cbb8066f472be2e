// Stand-in for the Play services ads flags internal (ads are not rebuilt here): the flag WebViewFactory reads.
package app.service;

import android.content.Context;

public class AdFlags {
    public static final Flag<Boolean> newAdWebViewEnabled = new Flag<>("gads:new_ad_webview:enabled", Boolean.FALSE);

    public static void initialize(Context context) {
    }
}
