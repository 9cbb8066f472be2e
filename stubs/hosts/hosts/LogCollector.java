// Stand-in for the separate log collector app that the nRF Logger library writes to: its content provider at the library's authority (LogContract.AUTHORITY). The library's own LocalLogContentProvider keeps the sessions and their entries; this adds the applications that new sessions are opened for.
package hosts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.log.LogContract;
import no.nordicsemi.android.log.localprovider.LocalLogContentProvider;

public class LogCollector extends LocalLogContentProvider {
    /** The applications that opened sessions, in order (id 1 first). */
    public final List<String> applications = new ArrayList<>();

    @Override
    protected Uri getAuthorityUri() {
        return LogContract.AUTHORITY_URI;
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        if (LogContract.Application.CONTENT_URI.equals(uri)) {
            applications.add(values.getAsString(LogContract.Application.APPLICATION));
            return ContentUris.withAppendedId(uri, applications.size());
        }
        // the library's local sessions belong to no application
        values.remove(LogContract.Session.APPLICATION_ID);
        return super.insertInTransaction(uri, values);
    }

    /** Installs the log collector app on the phone: its provider answers at the library's authority. */
    public static LogCollector install() {
        return Robolectric.setupContentProvider(LogCollector.class, LogContract.AUTHORITY);
    }
}
