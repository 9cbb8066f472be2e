/*
 * A Runnable bound to one PairingImgActivity, holding it in a final field, whose run calls the
 * static invokeOnSuccess.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeOnSuccess for the held activity; behaves the same as PairingImgGrantedAltRunnable.
 */
public class PairingImgGrantedRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgGrantedRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeOnSuccess(activity);
  }
}
