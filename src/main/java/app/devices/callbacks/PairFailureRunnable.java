/*
 * Ends pairing as a failure. It opens the pairing result screen with the result extra set to
 * false, then finishes the pairing activity so Back does not return to it.
 */
package app.devices.callbacks;

import android.content.Intent;

import com.spark.reac.timatrix.add_device.PairingActivity;
import com.spark.reac.timatrix.add_device.PairingResultActivity;

public class PairFailureRunnable implements Runnable {
  public final PairingActivity activity;

  public PairFailureRunnable(PairingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent intent = new Intent(this.activity, PairingResultActivity.class);
    intent.putExtra("PairingResultActivity.PAIR_RESULT_EXTRA", false);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
