/*
 * Forwards each change of an alarm row's switch, with the position captured at bind time, to the
 * adapter's switchListener, which is looked up when the change happens rather than when this
 * object is made.
 */
package app.ui.adapter;

import android.widget.CompoundButton;

public class AlarmSwitchClickListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;
    public final AlarmAdapter adapter;

    public AlarmSwitchClickListener(AlarmAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.switchListener.onSwitchChanged(position, isChecked);
    }

}
