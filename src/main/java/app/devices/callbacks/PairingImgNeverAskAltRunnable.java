/*
 * Wraps the static invokeShowNeverAskToast in a Runnable for one PairingImgActivity, so it can be
 * handed to code that takes a Runnable.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowNeverAskToast for the held activity; behaves the same as
 * PairingImgNeverAskRunnable.
 */
public class PairingImgNeverAskAltRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgNeverAskAltRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowNeverAskToast(activity);
  }
}
