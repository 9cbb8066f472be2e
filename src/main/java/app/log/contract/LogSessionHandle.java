/*
 * Presents a context and a session URI as an ILogSession. The entries and content URIs are both
 * derived from the session URI, so every URI this handle returns shares its prefix.
 */
package app.log.contract;

import android.content.Context;
import android.net.Uri;

import no.nordicsemi.android.log.ILogSession;

public class LogSessionHandle implements ILogSession {
    public final Context context;
    public final Uri uri;

    public LogSessionHandle(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Uri getSessionUri() {
        return uri;
    }

    @Override
    public Uri getSessionEntriesUri() {
        // A session URI ending in session/5 gives session/5/log; encoded appending means the
        // segment is not escaped again.
        return uri.buildUpon().appendEncodedPath("log").build();
    }

    @Override
    public Uri getSessionContentUri() {
        // Extends the entries path by one more segment, giving session/5/log/content.
        return uri.buildUpon().appendEncodedPath("log").appendEncodedPath("content").build();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
