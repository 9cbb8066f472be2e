/*
 * Opens LogoutDailog directly with a type extra and checks its text and the result code each
 * button leaves. With type 2 it asks to confirm log-out and yes gives RESULT_OK; with type 4 the
 * no button carries the delete label, so yes cancels and no confirms.
 */
package com.spark.reac.timatrix.dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * setup() runs create, start and resume, so the views and the type's text are ready for the
     * checks.
     */
    private static LogoutDailog logout(int type) {
        Intent intent = new Intent().putExtra(LogoutDailog.DAILOG_TYPE_EXTRA, type);
        return Robolectric.buildActivity(LogoutDailog.class, intent).setup().get();
    }

    @Test
    public void logoutConfirmReturnsOk() {
        LogoutDailog dialog = logout(2);
        assertEquals(dialog.getString(R.string.confirm_logout), ((TextView) dialog.findViewById(R.id.text_tv)).getText().toString());
        dialog.findViewById(R.id.yes_bt).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
    }

    @Test
    public void deleteAutoBrightnessSwapsButtons() {
        LogoutDailog dialog = logout(4);
        assertEquals(dialog.getString(R.string.delete), dialog.noButton.getText().toString());
        dialog.findViewById(R.id.yes_bt).performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(dialog).getResultCode());

        // A new dialog, because the first one has already finished with its result.
        dialog = logout(4);
        dialog.findViewById(R.id.no_bt).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
    }
}
