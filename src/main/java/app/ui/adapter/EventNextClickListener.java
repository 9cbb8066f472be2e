/*
 * Click handler for an event row's next button; it calls the same itemListener as a row tap, with
 * the position captured at bind time.
 */
package app.ui.adapter;

import android.view.View;

public class EventNextClickListener implements View.OnClickListener {

    public final int position;
    public final EventAdapter adapter;

    public EventNextClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(position);
    }
}
