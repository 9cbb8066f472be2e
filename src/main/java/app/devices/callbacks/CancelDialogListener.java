/*
 * Cancels the dialog on any button press; the button index is not checked.
 */
package app.devices.callbacks;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
