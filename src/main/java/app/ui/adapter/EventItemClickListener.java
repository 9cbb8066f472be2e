/*
 * Click handler for a whole event row that passes the position captured at bind time to the
 * adapter's itemListener, read when tapped.
 */
package app.ui.adapter;

import android.view.View;

public class EventItemClickListener implements View.OnClickListener {

    public final int position;
    public final EventAdapter adapter;

    public EventItemClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(position);
    }
}
