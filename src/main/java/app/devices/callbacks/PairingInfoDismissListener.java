/*
 * When the Wi-Fi list popup closes, sets the pairing screen's Wi-Fi arrow icon back to the
 * wifi_select_dwon drawable through the activity's static helper.
 */
package app.devices.callbacks;

import android.widget.PopupWindow;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.add_device.PairingInfoActivity;

public class PairingInfoDismissListener implements PopupWindow.OnDismissListener {
  public final PairingInfoActivity activity;

  public PairingInfoDismissListener(PairingInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    PairingInfoActivity.invokeSetWifiArrowIcon(activity, R.drawable.wifi_select_dwon);
  }
}
