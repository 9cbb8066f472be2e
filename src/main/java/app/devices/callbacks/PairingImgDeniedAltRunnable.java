/*
 * Wraps the static invokeShowDeniedToast in a Runnable for one PairingImgActivity, so it can be
 * handed to code that takes a Runnable.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowDeniedToast for the held activity; behaves the same as PairingImgDeniedRunnable.
 */
public class PairingImgDeniedAltRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgDeniedAltRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowDeniedToast(activity);
  }
}
