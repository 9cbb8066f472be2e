/*
 * Opens the system location settings for a result under request code 51, so the outcome reaches
 * the activity's onActivityResult, then dismisses the dialog, whichever button was pressed.
 */
package app.devices.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
  public final Activity activity;

  public LocationSettingsDialogListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    activity.startActivityForResult(intent, 51);
    dialog.dismiss();
  }
}
