/*
 * Turns the static invokeOnSuccess call into a Runnable bound to one PairingImgActivity, so it can
 * be passed wherever a Runnable is accepted.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingImgActivity;

/**
 * Runs invokeOnSuccess for the held activity; behaves the same as PairingImgGrantedRunnable.
 */
public class PairingImgGrantedAltRunnable implements Runnable {
  public final PairingImgActivity activity;

  public PairingImgGrantedAltRunnable(PairingImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    PairingImgActivity.invokeOnSuccess(activity);
  }
}
