package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowDeniedToast for the held activity; behaves the same as
 * PairingImgStepTwoAltRunnable.
 */
public class PairingImgStepTwoRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgStepTwoRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowDeniedToast(activity);
  }
}
