/*
 * Explains why location access is needed and offers to ask again. OK requests fine location
 * through PermissionRetryListener, which also clears finishOnDismiss. Otherwise, when
 * finishOnDismiss is set, dismissing shows a toast and finishes the hosting activity. The flag and
 * request code come from the arguments, so instances must be built with newInstance.
 */
package app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.spark.reac.timatrix.R;

import androidx.fragment.app.DialogFragment;

public class LocationPermissionDialog extends DialogFragment {
    public boolean finishOnDismiss = false;

    /**
     * Returns the value it stores, so callers can set and test the flag in one step.
     */
    public static boolean setFinishOnDismiss(LocationPermissionDialog dialog, boolean finishOnDismiss) {
        dialog.finishOnDismiss = finishOnDismiss;
        return finishOnDismiss;
    }

    /**
     * Creates a new dialog instance with the given requestCode and finishOnDismiss flag. The
     * finishOnDismiss flag decides whether the activity this dialog is shown on will be finished
     * when the dialog dismissed or not.
     */
    public static LocationPermissionDialog newInstance(int requestCode, boolean finishOnDismiss) {
        Bundle arguments = new Bundle();
        arguments.putInt("requestCode", requestCode);
        arguments.putBoolean("finish", finishOnDismiss);
        LocationPermissionDialog permissionDialog = new LocationPermissionDialog();
        permissionDialog.setArguments(arguments);
        return permissionDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments come from newInstance; without them getArguments returns null and this line
        // throws.
        final int requestCode = args.getInt("requestCode");
        // Reloaded each time the dialog is created, so a recreated dialog takes the argument value
        // again even if OK had cleared the field earlier.
        finishOnDismiss = args.getBoolean("finish");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_rationale_location)
                .setPositiveButton(android.R.string.ok, new PermissionRetryListener(this, requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (finishOnDismiss) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

}
