package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeShowNeverAskToast for the held activity; behaves the same as
 * PairingImgStepOneAltRunnable.
 */
public class PairingImgStepOneRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgStepOneRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeShowNeverAskToast(activity);
  }
}
