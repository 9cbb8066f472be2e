/*
 * Click handler for a whole alarm row that passes the position captured at bind time to the
 * adapter's itemListener, read when tapped.
 */
package app.ui.adapter;

import android.view.View;

public class AlarmItemClickListener implements View.OnClickListener {

    public final int position;
    public final AlarmAdapter adapter;

    public AlarmItemClickListener(AlarmAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(position);
    }
}
