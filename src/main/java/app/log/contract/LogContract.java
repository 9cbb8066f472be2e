/*
 * Holds the content URIs of a log provider: the application and session tables each append their
 * own path segment to one shared authority URI.
 */
package app.log.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class LogContract {

    public static final Uri AUTHORITY_URI = Uri.parse("content://no.nordicsemi.android.log");

    // Application table
    protected interface ApplicationColumnsBase {
    }

    /**
     * BaseColumns supplies the standard _ID and _COUNT column names for this table.
     */
    public static final class ApplicationTable implements BaseColumns, ApplicationColumnsBase {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "application");

    }

    // Session table
    protected interface SessionColumnsBase {
    }

    public static final class SessionTable implements BaseColumns, SessionColumnsBase {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "session");

    }

}
