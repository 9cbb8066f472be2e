// Asks for runtime permissions and runs the granted, denied or never-ask-again action.
package permission.request.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * onRequestPermissionsResult handles only results with this code and ignores all others.
     */
    public static final int REQUEST_CODE = 98;

    public final Activity activity;
    /**
     * Empty by default: with no permission set, allGranted is true and run goes straight to
     * onGranted.
     */
    public String[] permissions = new String[0];
    /**
     * Any of these may be null. A null action is skipped.
     */
    public Runnable onGranted, onDenied, onNeverAskAgain;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPermission(String permission) {
        // Replaces any earlier list with this single permission.
        this.permissions = new String[]{permission};
    }

    public void setOnGranted(Runnable onGranted) {
        this.onGranted = onGranted;
    }

    public void setOnDenied(Runnable onDenied) {
        this.onDenied = onDenied;
    }

    public void setOnNeverAskAgain(Runnable onNeverAskAgain) {
        this.onNeverAskAgain = onNeverAskAgain;
    }

    /** Runs onGranted when every permission is held, else asks for them (request code 98). */
    public void run() {
        if (allGranted()) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            // The answer goes to the activity's onRequestPermissionsResult, which has to pass it
            // on here for any action to run.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer to run()'s request, for an activity that hands it on: onGranted when all are
     * granted, onNeverAskAgain when a denied one may no longer be asked for, else onDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Starts from granted, and any denied entry replaces it.
        Runnable action = onGranted;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A denial without a rationale to show counts as never ask again, and break lets
                // it win over later entries. [denied with rationale, denied without] gives
                // onNeverAskAgain, and [denied with rationale, granted] gives onDenied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    action = onNeverAskAgain;
                    break;
                }
                action = onDenied;
            }
        }
        if (action != null) {
            action.run();
        }
    }
}
