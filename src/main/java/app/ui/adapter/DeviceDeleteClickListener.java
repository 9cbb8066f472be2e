/*
 * A click handler for one row's delete control. It keeps the adapter and a fixed row position, and
 * reads deleteListener at tap time, so that listener must be set before the first tap.
 */
package app.ui.adapter;

import android.view.View;

public class DeviceDeleteClickListener implements View.OnClickListener {

    public final int position;
    public final DeviceListAdapter adapter;

    public DeviceDeleteClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap goes to the adapter's deleteListener with the bind-time position.
        adapter.deleteListener.onDeleteClick(position);
    }
}
