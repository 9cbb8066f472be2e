/*
 * Handles a pick from the Wi-Fi network popup. It closes the popup, stores the chosen network name
 * in the activity and shows it. It then looks up a saved password for that name in stored
 * preferences and puts it in the password box.
 */
package app.devices.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.add_device.PairingInfoActivity;

public class PairingInfoItemClickListener implements AdapterView.OnItemClickListener {
  public final PairingInfoActivity activity;

  public PairingInfoItemClickListener(PairingInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    PairingInfoActivity.getWifiPopup(activity).dismiss();
    activity.wifiSsid = PairingInfoActivity.getList(activity).get(position);
    activity.wifiTextView.setText(activity.wifiSsid);
    activity.wifiPassword = (String) PrefsStore.getStoredString(
        "com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", activity.wifiSsid, activity);
    if (activity.wifiPassword != null) {
      activity.passwordEditText.setText(activity.wifiPassword);
    } else {
      // Clearing is needed so a password shown for a network picked earlier does not stay in the
      // box.
      activity.passwordEditText.setText("");
    }
  }
}
