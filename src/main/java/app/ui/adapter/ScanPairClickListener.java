/*
 * Click handler for a scan row's pair button that calls the adapter's pairListener with the
 * position the row was bound at.
 */
package app.ui.adapter;

import android.view.View;

public class ScanPairClickListener implements View.OnClickListener {

    public final int position;
    public final ScanDeviceAdapter adapter;

    public ScanPairClickListener(ScanDeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.pairListener.onPair(position);
    }
}
