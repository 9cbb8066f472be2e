/*
 * Shows alarm records as rows in a RecyclerView and passes taps on them out through three callback
 * interfaces. onCreateViewHolder inflates a row, records its delete button, switch and next
 * button, and styles them for the current edit mode. onBindViewHolder fills the row from the alarm
 * at that position and attaches one small listener object per control, each holding this adapter
 * and the bound position. Those listener objects read editMode and the callback fields from this
 * adapter only when tapped, so the callbacks, which have no setters and are assigned directly,
 * must be in place before rows can be tapped.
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

import java.util.ArrayList;

import ble.bean2.AlarmBean;

/**
 * Keeps parallel lists of each bound row's delete button, switch and next button so edit mode can
 * restyle rows without rebinding; all three grow together, once per row, in onCreateViewHolder.
 */
public class AlarmAdapter extends RecyclerView.Adapter {

    /**
     * Read by onCreateViewHolder to style each new row, and by AlarmDeleteClickListener, which
     * forwards delete taps only while this is true.
     */
    public boolean editMode;
    public Context context;
    /**
     * One entry per row made, in creation order; index i here belongs to the same row as index i
     * in switches and nextButtons.
     */
    public ArrayList<ImageButton> deleteButtons;
    public ArrayList<SwitchButton> switches;
    /**
     * Called only while editMode is true; the item listener below serves both row taps and
     * next-button taps.
     */
    public AlarmDeleteListener deleteListener;
    public AlarmSwitchListener switchListener;
    public AlarmItemListener itemListener;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read its current
     * contents; RecyclerView still needs a notify call to redraw after it changes.
     */
    public ArrayList<AlarmBean> alarms;
    public ArrayList<ImageButton> nextButtons;

    public AlarmAdapter(Context context, ArrayList<AlarmBean> alarms) {
        super();
        this.context = context;
        this.alarms = alarms;
        deleteButtons = new ArrayList<>();
        switches = new ArrayList<>();
        nextButtons = new ArrayList<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater ignores the row root's layout_ attributes, and the layout
        // manager gives the row default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_layout, null);
        AlarmViewHolder holder = new AlarmViewHolder(view);
        // Each row's views are kept once, when the row is made, and styled for the current mode.
        deleteButtons.add(holder.deleteButton);
        switches.add(holder.statusSwitch);
        nextButtons.add(holder.nextButton);
        // Reruns the loop over every stored row; rows made earlier keep their look because the
        // mode has not changed.
        setEditMode(editMode);
        return holder;
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    /**
     * Restyles every row made so far; the three lists are read by the same index, so they must
     * stay the same length.
     */
    public void setEditMode(boolean mode){
        editMode=mode;

        // Example: after three rows are made, setEditMode(true) hides all three switches and shows
        // all three next buttons; a fourth row made later gets the same look from
        // onCreateViewHolder.
        for (int i=0; i<deleteButtons.size(); i++) {
            if (editMode) {
                deleteButtons.get(i).setImageResource(R.drawable.deletedevice_icon_mainpage);
                switches.get(i).setVisibility(View.GONE);
                nextButtons.get(i).setVisibility(View.VISIBLE);
            }else{
                deleteButtons.get(i).setImageResource(R.drawable.alarm_icon_mainpage);
                switches.get(i).setVisibility(View.VISIBLE);
                nextButtons.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        AlarmViewHolder holder = (AlarmViewHolder) h;

        // position runs from 0 to getItemCount() - 1, so it is a valid index into alarms.
        AlarmBean alarm = alarms.get(position);

        holder.nameText.setText(alarm.getName());
        // getIndex is treated as zero-based and shown one-based: index 0 reads 1. Concatenating
        // with an empty string passes text rather than an int resource id to setText.
        holder.numberText.setText("" + (alarm.getIndex() + 1));

        // convert the 24-hour value to a 12-hour display
        int hour = alarm.getHour();
        // Hours 12 to 23 get PM, 0 to 11 AM; the hour shows as 1 to 12, so 15 shows as 03 PM and
        // 0 as 12 AM.
        if (hour < 12) {
            holder.apmText.setText("AM");
        } else {
            holder.apmText.setText("PM");
        }
        // More traced values: 12 gives (23 % 12) + 1 = 12 with PM, 13 gives 1 PM, 23 gives 11 PM.
        hour = (hour + 11) % 12 + 1;
        String hourText = hour + "";
        // Pads single digits only: 3 becomes 03, while 10, 11 and 12 are left as they are.
        if (hourText.length() < 2) {
            hourText = "0" + hourText;
        }

        String minText = alarm.getMinute() + "";
        // Same two-digit padding for minutes: 7 becomes 07, so 15:07 shows as 03:07 PM.
        if (minText.length() < 2) {
            minText = "0" + minText;
        }
        holder.timeText.setText(hourText + ":" + minText);

        // Each weekday label is drawn full white when the alarm repeats that day and in white_20
        // when it does not; every bind sets all seven, so a reused row keeps no colour from its
        // previous alarm.
        if (alarm.isMon()) {
            holder.monText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.monText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isTues()) {
            holder.tueText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tueText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isWed()) {
            holder.wedText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.wedText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isThur()) {
            holder.thuText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.thuText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isFri()) {
            holder.friText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.friText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isSat()) {
            holder.satText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.satText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        if (alarm.isSun()) {
            holder.sunText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.sunText.setTextColor(context.getResources().getColor(R.color.white_20));
        }

        // The row's earlier listener is dropped before the checked state is set, and this bind's
        // listener is attached after it, so no listener sees this call.
        holder.statusSwitch.setOnCheckedChangeListener(null);
        holder.statusSwitch.setChecked(alarm.isEnabled());

        // Every bind makes new listener objects carrying this position, so a row rebound at
        // another position reports the new one.
        holder.deleteButton.setOnClickListener(new AlarmDeleteClickListener(this, position));
        holder.nextButton.setOnClickListener(new AlarmNextClickListener(this, position));
        holder.itemView.setOnClickListener(new AlarmItemClickListener(this, position));
        holder.statusSwitch.setOnCheckedChangeListener(new AlarmSwitchClickListener(this, position));
    }

    /**
     * Looks up a row's views once when it is inflated, so binding does not search the view tree
     * again.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the seven day labels in order from Monday to Sunday, the same views as the named
         * day fields.
         */
        public ArrayList<TextView> dayTexts;
        public ImageButton deleteButton;
        public TextView numberText;
        public TextView timeText;
        public TextView apmText;
        public TextView nameText;
        public TextView monText;
        public TextView tueText;
        public TextView wedText;
        public TextView thuText;
        public TextView friText;
        public TextView satText;
        public TextView sunText;
        public ImageButton nextButton;
        public SwitchButton statusSwitch;

        public AlarmViewHolder(View v) {
            super(v);
            deleteButton = (ImageButton) v.findViewById(R.id.delete_ib);
            numberText = (TextView) v.findViewById(R.id.alarm_number_tv);
            timeText = (TextView) v.findViewById(R.id.time_tv);
            apmText = (TextView) v.findViewById(R.id.apm_tv);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            monText = (TextView) v.findViewById(R.id.mon_tv);
            tueText = (TextView) v.findViewById(R.id.tue_tv);
            wedText = (TextView) v.findViewById(R.id.wen_tv);
            thuText = (TextView) v.findViewById(R.id.thu_tv);
            friText = (TextView) v.findViewById(R.id.fri_tv);
            satText = (TextView) v.findViewById(R.id.sat_tv);
            sunText = (TextView) v.findViewById(R.id.sun_tv);
            nextButton = (ImageButton) v.findViewById(R.id.next_ib);
            statusSwitch = (SwitchButton) v.findViewById(R.id.status_sw);

            dayTexts = new ArrayList<>();
            dayTexts.add(monText);
            dayTexts.add(tueText);
            dayTexts.add(wedText);
            dayTexts.add(thuText);
            dayTexts.add(friText);
            dayTexts.add(satText);
            dayTexts.add(sunText);
        }
    }

    /**
     * Implemented by whoever owns the list; position is the adapter position captured when the row
     * was last bound.
     */
    public interface AlarmDeleteListener {
        void onDelete(int position);
    }

    public interface AlarmSwitchListener {
        void onSwitchChanged(int position, boolean isChecked);
    }

    public interface AlarmItemListener {
        void onItemClick(int position);
    }
}
