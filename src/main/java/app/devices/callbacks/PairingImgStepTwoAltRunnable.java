package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowDeniedToast for the held activity; behaves the same as PairingImgStepTwoRunnable.
 */
public class PairingImgStepTwoAltRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgStepTwoAltRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowDeniedToast(activity);
  }
}
