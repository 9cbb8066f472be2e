/*
 * Click handler for a time-period row that passes the position captured at bind time to the
 * adapter's itemListener, looked up when the row is tapped.
 */
package app.ui.adapter;

import android.view.View;

public class TimePeriodClickListener implements View.OnClickListener {

    public final int position;
    public final TimePeriodAdapter adapter;

    public TimePeriodClickListener(TimePeriodAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(position);
    }

}
