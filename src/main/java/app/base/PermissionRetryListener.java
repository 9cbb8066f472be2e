/*
 * Runs when OK is pressed on LocationPermissionDialog. It requests ACCESS_FINE_LOCATION for the
 * dialog's activity with the stored request code, so the result reaches that activity's permission
 * callback. It then clears finishOnDismiss, so the dismissal that follows the click does not
 * finish the activity.
 */
package app.base;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRetryListener implements DialogInterface.OnClickListener {
    private final LocationPermissionDialog dialog;
    private final int requestCode;

    public PermissionRetryListener(LocationPermissionDialog dialog, int requestCode) {
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(
                this.dialog.getActivity(),
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                requestCode
        );
        LocationPermissionDialog.setFinishOnDismiss(this.dialog, false);
    }
}
