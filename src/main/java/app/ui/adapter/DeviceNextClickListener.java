/*
 * A click handler for one row's next control. It stores the adapter and the row position, and
 * reads nextListener when tapped, so that listener must already be set.
 */
package app.ui.adapter;

import android.view.View;

public class DeviceNextClickListener implements View.OnClickListener {

    public final int position;
    public final DeviceListAdapter adapter;

    public DeviceNextClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap goes to the adapter's nextListener with the bind-time position.
        adapter.nextListener.onNextClick(position);
    }
}
