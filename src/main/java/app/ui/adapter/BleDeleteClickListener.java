/*
 * Click handler for a device row's delete button; unlike the alarm version it checks no mode and
 * calls deleteListener with the bound position.
 */
package app.ui.adapter;

import android.view.View;

public class BleDeleteClickListener implements View.OnClickListener {

    public final int position;
    public final BleDeviceAdapter adapter;

    public BleDeleteClickListener(BleDeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteListener.onDelete(position);
    }

}
