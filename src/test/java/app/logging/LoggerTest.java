/*
 * Checks that one Logger.e call reaches both the log collector's session, read back through its
 * content provider, and Robolectric's captured logcat. The session must already hold a first line
 * written by MyApplication, so the test depends on the application having been created before its
 * body runs.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.log.LogContract;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void appLogLinesLandInTheLogCollectorsSessionAndInLogcat() {
        Context context = RuntimeEnvironment.getApplication();
        Logger.e("Clock", "time sent");

        // MyApplication opened the session in the log collector app at its start, and logged the phone it runs on
        assertNotNull(Logger.logCollector);
        List<String> lines = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        // Reads the session's entries in stored order into two parallel lists, so index 0 is the
        // start-up line and the last index is this test's line; the cursor is closed before any
        // assertion runs.
        try (Cursor entries = context.getContentResolver().query(Logger.logCollector.getSessionEntriesUri(), null, null, null, null)) {
            while (entries.moveToNext()) {
                lines.add(entries.getString(entries.getColumnIndexOrThrow(LogContract.Log.DATA)));
                levels.add(entries.getInt(entries.getColumnIndexOrThrow(LogContract.Log.LEVEL)));
            }
        }
        assertTrue(lines.toString(), lines.get(0).startsWith("MyApplication  "));
        assertEquals(5, (int) levels.get(0));
        // The stored text is the tag and the message joined by two spaces: "Clock" and "time sent"
        // become "Clock  time sent".
        assertEquals("Clock  time sent", lines.get(lines.size() - 1));
        assertEquals(20, (int) levels.get(levels.size() - 1));
        assertTrue(ShadowLog.getLogsForTag("Clock").stream().anyMatch(item -> item.msg.equals("time sent")));
    }
}
