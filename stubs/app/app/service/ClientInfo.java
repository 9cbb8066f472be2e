// Stand-in for the Play services ads client info internal (ads are not rebuilt here): the fields WebViewFactory reads.
package app.service;

import android.content.Context;

public class ClientInfo {
    public Context mContext;
    public String versionInfo;
}
