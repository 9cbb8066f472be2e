/*
 * Shows device records as rows with a name, connection status and model number, and reports row
 * taps and delete taps through two callback interfaces. Delete-button visibility is one
 * adapter-wide value: setDeleteVisibility stores it and applies it to every button made so far,
 * and onBindViewHolder applies it again to each row as it is bound, so rows made later match. The
 * two callbacks are set through setters and are read by the click handlers when a tap happens, so
 * they must be set before rows are tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.R;

import java.util.ArrayList;

import ble.bean2.BleDevice;

/**
 * Delete buttons are shown or hidden as a group; status layouts are kept once per row, in the order
 * the rows are made.
 */
public class BleDeviceAdapter extends RecyclerView.Adapter {

    public static final String TAG = "h";
    public Context context;
    public ArrayList<BleDevice> devices;
    public ArrayList<ImageButton> deleteButtons;
    public BleDeleteListener deleteListener;
    /**
     * One of the View visibility constants; starting as GONE keeps delete buttons hidden until
     * setDeleteVisibility changes it.
     */
    public int deleteVisibility = View.GONE;
    /**
     * Filled in onCreateViewHolder with one entry per row made, in creation order.
     */
    public ArrayList<LinearLayout> statusLayouts;
    public BleConnectListener connectListener;

    public BleDeviceAdapter(Context context, ArrayList<BleDevice> devices) {
        super();
        this.context = context;
        this.devices = devices;
        deleteButtons = new ArrayList<>();
        statusLayouts = new ArrayList<>();
    }

    /**
     * Stores the visibility and applies it to every delete button made so far.
     */
    public void setDeleteVisibility(int visibility, int position) {
        deleteVisibility = visibility;
        // Rows bound later get the value from onBindViewHolder; this loop updates the rows already
        // made.
        for (int i = 0; i < deleteButtons.size(); i++) {
            deleteButtons.get(i).setVisibility(visibility);
        }
    }

    public void setDeleteListener(BleDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setConnectListener(BleConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ble_device_layout, null);
        BleDeviceViewHolder holder = new BleDeviceViewHolder(view);
        deleteButtons.add(holder.deleteButton);
        statusLayouts.add(holder.statusLayout);
        return holder;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        BleDeviceViewHolder holder = (BleDeviceViewHolder) h;
        Log.e(TAG, "devices lenght:"+devices.size());
        BleDevice device = devices.get(position);
        // Applied on every bind, so a reused row always matches the current adapter-wide
        // visibility.
        holder.deleteButton.setVisibility(deleteVisibility);

        // A null or empty name falls back to a one-based label: the row at position 0 reads Device
        // 1, position 4 reads Device 5.
        if (device.deviceName == null || device.deviceName.equals("")) {
            holder.nameText.setText("Device " + (position + 1));
        } else {
            holder.nameText.setText(device.deviceName);
        }

        // status true shows the connected string; false shows the connecting string.
        if (device.status) {
            holder.statusText.setText(R.string.connected);
        } else {
            holder.statusText.setText(R.string.connecting);
        }
        // model_no is used as a String.format pattern with modelNum as its only argument.
        holder.modelText.setText(String.format(context.getString(R.string.model_no), device.modelNum));

        // Both handlers carry this bind's position and read their callback only when tapped.
        holder.deleteButton.setOnClickListener(new BleDeleteClickListener(this, position));
        holder.itemView.setOnClickListener(new BleConnectClickListener(this, position));

    }

    class BleDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageButton deleteButton;
        public TextView nameText;
        public TextView modelText;
        public LinearLayout statusLayout;
        public TextView statusText;

        public BleDeviceViewHolder(View v) {
            super(v);

            deleteButton = (ImageButton) v.findViewById(R.id.delete_ib);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            modelText = (TextView) v.findViewById(R.id.model_no_tv);
            statusLayout = (LinearLayout) v.findViewById(R.id.conn_status_ll);
            statusText = (TextView) v.findViewById(R.id.conn_status_tv);

        }
    }

    public interface BleDeleteListener {
        void onDelete(int position);
    }

    public interface BleConnectListener {
        void onConnect(int position);
    }
}
