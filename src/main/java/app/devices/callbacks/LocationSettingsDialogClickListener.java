/*
 * Dialog button handler that opens the system location settings screen as a for-result launch
 * under request code 51. The result therefore returns to the activity's onActivityResult with that
 * code, and the dialog is then dismissed.
 */
package app.devices.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsDialogClickListener implements DialogInterface.OnClickListener {
  public final Activity activity;

  public LocationSettingsDialogClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    activity.startActivityForResult(intent, 51);
    dialog.dismiss();
  }
}
