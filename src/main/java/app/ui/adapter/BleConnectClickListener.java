/*
 * Click handler for a device row that calls the adapter's connectListener with the position the
 * row was bound at, read when tapped.
 */
package app.ui.adapter;

import android.view.View;

public class BleConnectClickListener implements View.OnClickListener {

    public final int position;
    public final BleDeviceAdapter adapter;

    public BleConnectClickListener(BleDeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.connectListener.onConnect(position);
    }
}
