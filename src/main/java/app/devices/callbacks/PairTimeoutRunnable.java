/*
 * Handles a pairing timeout for the receive thread's activity. It shows a "time out" toast, opens
 * the pairing result screen with a false result flag and finishes the pairing activity, the same
 * end as a failed pairing.
 */
package app.devices.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.spark.reac.timatrix.add_device.PairingActivity;
import com.spark.reac.timatrix.add_device.PairingResultActivity;

public class PairTimeoutRunnable implements Runnable {
  public final PairingActivity.ReceiveThread timeoutTask;

  public PairTimeoutRunnable(PairingActivity.ReceiveThread timeoutTask) {
    this.timeoutTask = timeoutTask;
  }

  @Override
  public void run() {
    Toast.makeText(timeoutTask.activity, "time out", Toast.LENGTH_LONG).show();
    Intent intent = new Intent(timeoutTask.activity, PairingResultActivity.class);
    intent.putExtra("PairingResultActivity.PAIR_RESULT_EXTRA", false);
    timeoutTask.activity.startActivity(intent);
    timeoutTask.activity.finish();
  }
}
