/*
 * Click handler for an event row's delete button that forwards the bound position to the adapter's
 * deleteListener only while the adapter is in edit mode; otherwise the tap is ignored.
 */
package app.ui.adapter;

import android.view.View;

public class EventDeleteClickListener implements View.OnClickListener {

    public final int position;
    public final EventAdapter adapter;

    public EventDeleteClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode) {
            adapter.deleteListener.onDelete(position);
        }
    }
}
