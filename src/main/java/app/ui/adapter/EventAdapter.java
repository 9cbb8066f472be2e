/*
 * Shows event records as rows with a name, a formatted date and time, and an on/off switch, and
 * passes taps out through three callback interfaces. onCreateViewHolder inflates a row, records
 * its controls and styles them for the current edit mode; setEditMode restyles every recorded row;
 * onBindViewHolder fills a row and attaches per-row listener objects holding this adapter and the
 * bound position. Unlike AlarmAdapter it offers setters for its three callbacks. The switch
 * handler skips its callback when none is set, while the delete, next and row handlers call theirs
 * directly, so those must be set before rows are tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.view.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ble.bean2.EventBean;

/**
 * Same edit-mode scheme as AlarmAdapter: parallel per-row lists of delete buttons, switches and
 * next buttons, grown together once per row when it is made.
 */
public class EventAdapter extends RecyclerView.Adapter {

    /**
     * Read by onCreateViewHolder to style new rows and by EventDeleteClickListener, which forwards
     * delete taps only while this is true.
     */
    public boolean editMode;
    public Context context;
    public ArrayList<ImageButton> deleteButtons;
    public ArrayList<SwitchButton> switches;
    public EventDeleteListener deleteListener;
    public EventSwitchListener switchListener;
    public EventItemListener itemListener;
    /**
     * Held by reference, not copied; the adapter reads it live but RecyclerView redraws only after
     * a notify call.
     */
    public ArrayList<EventBean> events;
    public ArrayList<ImageButton> nextButtons;

    public EventAdapter(Context context, ArrayList<EventBean> events) {
        super();
        this.context = context;
        this.events = events;
        deleteButtons = new ArrayList<>();
        switches = new ArrayList<>();
        nextButtons = new ArrayList<>();

    }

    public void setOnDeleteListener(EventDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_layout, null);
        EventViewHolder holder = new EventViewHolder(view);
        // Each row's views are kept once, when the row is made, and styled for the current mode.
        deleteButtons.add(holder.deleteButton);
        switches.add(holder.statusSwitch);
        nextButtons.add(holder.nextButton);
        // Reruns the restyle loop over every stored row, including the one just added, with the
        // mode already in force.
        setEditMode(editMode);
        return holder;
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Restyles every row made so far; the three lists are indexed together and must stay the same
     * length.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;

        // Example: with five rows made, setEditMode(false) shows all five switches, hides all five
        // next buttons and puts the calendar icon back on each delete button.
        for (int i = 0; i < deleteButtons.size(); i++) {
            if (editMode) {
                deleteButtons.get(i).setImageResource(R.drawable.deletedevice_icon_mainpage);
                switches.get(i).setVisibility(View.GONE);
                nextButtons.get(i).setVisibility(View.VISIBLE);
            } else {
                // Outside edit mode the delete button shows a calendar icon instead of the delete
                // icon.
                deleteButtons.get(i).setImageResource(R.drawable.calendar_icon_eventpage);
                switches.get(i).setVisibility(View.VISIBLE);
                nextButtons.get(i).setVisibility(View.GONE);
            }
        }

    }

    public void setOnItemListener(EventItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnSwitchListener(EventSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        EventViewHolder holder = (EventViewHolder) h;

        // position runs from 0 to getItemCount() - 1, so it is a valid index into events.
        EventBean event = events.get(position);

        holder.nameText.setText(event.getEventName());

        // Day and month without padding, a 12-hour hour padded to two digits and an AM/PM marker;
        // Locale.ENGLISH keeps the marker in English whatever the device language. Example: hour
        // 15, minute 7 shows as 03:07 PM after the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy hh:mm a", Locale.ENGLISH);
        // getTime is treated as milliseconds since the epoch, as the Date constructor expects, and
        // SimpleDateFormat renders it in the device's default time zone.
        holder.timeText.setText(dateFormat.format(new Date(event.getTime())));

        // The row's earlier listener is dropped before the checked state is set, and this bind's
        // listener is attached after it, so no listener sees this call.
        holder.statusSwitch.setOnCheckedChangeListener(null);
        holder.statusSwitch.setChecked(event.isEnabled());
        // Each bind attaches fresh handlers carrying this position, so a reused row reports its
        // new position.
        holder.deleteButton.setOnClickListener(new EventDeleteClickListener(this, position));
        holder.nextButton.setOnClickListener(new EventNextClickListener(this, position));
        holder.itemView.setOnClickListener(new EventItemClickListener(this, position));
        holder.statusSwitch.setOnCheckedChangeListener(new EventSwitchClickListener(this, position));

    }

    /**
     * Looks up a row's controls once when it is inflated.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        public ImageButton deleteButton;
        public TextView timeText;
        public TextView nameText;
        public ImageButton nextButton;
        public SwitchButton statusSwitch;

        public EventViewHolder(View v) {
            super(v);
            deleteButton = (ImageButton) v.findViewById(R.id.delete_ib);
            timeText = (TextView) v.findViewById(R.id.time_tv);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            nextButton = (ImageButton) v.findViewById(R.id.next_ib);
            statusSwitch = (SwitchButton) v.findViewById(R.id.status_sw);
        }
    }

    public interface EventDeleteListener {
        void onDelete(int position);
    }

    public interface EventSwitchListener {
        void onSwitchChanged(int position, boolean isChecked);
    }

    public interface EventItemListener {
        void onItemClick(int position);
    }

}
