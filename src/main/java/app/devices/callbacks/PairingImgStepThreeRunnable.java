package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeOnSuccess for the held activity; behaves the same as PairingImgStepThreeAltRunnable.
 */
public class PairingImgStepThreeRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgStepThreeRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeOnSuccess(activity);
  }
}
