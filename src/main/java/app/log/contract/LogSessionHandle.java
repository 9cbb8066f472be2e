package app.log.contract;

import android.content.Context;
import android.net.Uri;

public class LogSessionHandle implements LogSource {
    public final Context context;
    public final Uri uri;

    public LogSessionHandle(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public String toString() {
        // The string form is just the URI; the context is left out.
        return uri.toString();
    }
}
