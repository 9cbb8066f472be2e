/*
 * A Runnable bound to one PairingImgActivity through a final field; run calls the static
 * invokeShowNeverAskToast with it.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowNeverAskToast for the held activity; behaves the same as
 * PairingImgNeverAskAltRunnable.
 */
public class PairingImgNeverAskRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgNeverAskRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowNeverAskToast(activity);
  }
}
