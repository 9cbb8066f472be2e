/*
 * Does nothing when run; its constructor takes a connect thread and keeps nothing.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.PairingActivity;

public class NoOpRunnable implements Runnable {
  public NoOpRunnable(PairingActivity.ConnectThread thread) {
  }

  @Override
  public void run() {
  }
}
