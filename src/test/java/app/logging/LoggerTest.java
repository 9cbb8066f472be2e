package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.spark.reac.timatrix.log.MyLogContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import no.nordicsemi.android.log.LocalLogSession;
import no.nordicsemi.android.log.LogContract;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private static boolean logcatHas(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void logsGoToLogcatAlwaysAndToTheSessionWhenOneExists() {
        Context context = RuntimeEnvironment.getApplication();
        // no logger app on the phone: no session, logcat only
        Logger.getInstance(context);
        assertNull(Logger.logCollector);
        Logger.e("Clock", "no session");
        assertTrue(logcatHas("Clock", "no session"));

        // a session in the app's own log provider, at its authority
        Robolectric.setupContentProvider(MyLogContentProvider.class, "com.spark.reac.timatrix");
        LocalLogSession session = LocalLogSession.newSession(context, MyLogContentProvider.AUTHORITY_URI, "Log Collector", "TIMATRIX");
        assertNotNull(session);
        Logger.logCollector = session;
        Logger.i("Clock", "time sent");
        assertTrue(logcatHas("Clock", "time sent"));
        try (Cursor entries = context.getContentResolver().query(session.getSessionEntriesUri(), null, null, null, null)) {
            assertTrue(entries.moveToLast());
            assertEquals("Clock  time sent", entries.getString(entries.getColumnIndexOrThrow(LogContract.Log.DATA)));
            assertEquals(5, entries.getInt(entries.getColumnIndexOrThrow(LogContract.Log.LEVEL)));
        }
    }
}
