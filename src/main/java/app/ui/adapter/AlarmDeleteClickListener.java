/*
 * Click handler for an alarm row's delete button that forwards the bound position to the adapter's
 * deleteListener only while the adapter is in edit mode; otherwise the tap does nothing.
 */
package app.ui.adapter;

import android.view.View;

public class AlarmDeleteClickListener implements View.OnClickListener {

    public final int position;
    public final AlarmAdapter adapter;

    public AlarmDeleteClickListener(AlarmAdapter adapter, int position) {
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
