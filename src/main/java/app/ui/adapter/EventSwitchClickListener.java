/*
 * Forwards each change of an event row's switch, with the position captured at bind time, to the
 * adapter's switchListener. The callback is read when the change happens, and if none is set the
 * change is dropped without effect.
 */
package app.ui.adapter;

import android.widget.CompoundButton;

public class EventSwitchClickListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;
    public final EventAdapter adapter;

    public EventSwitchClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventAdapter.EventSwitchListener switchListener = adapter.switchListener;
        if (switchListener != null) {
            switchListener.onSwitchChanged(position, isChecked);
        }
    }
}
