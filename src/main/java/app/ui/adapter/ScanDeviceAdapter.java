/*
 * Lists scan results, showing each device's name, the tail of its address and its signal strength,
 * and reports taps on a row's pair button through ScanPairListener. The adapter keeps no per-row
 * state; each bind attaches a fresh ScanPairClickListener carrying the bound position, which reads
 * pairListener only when tapped, so pairListener, assigned directly, must be set before a pair
 * button is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.R;

import java.util.ArrayList;

import ble.bean2.BleScanDeviceBean;

public class ScanDeviceAdapter extends RecyclerView.Adapter {


    public Context context;
    /**
     * Held by reference, not copied; new scan results show only after the adapter is notified.
     */
    public ArrayList<BleScanDeviceBean> devices;

    public ScanPairListener pairListener;

    public interface ScanPairListener {
        void onPair(int position);
    }

    public ScanDeviceAdapter(Context context, ArrayList<BleScanDeviceBean> devices) {
        super();
        this.context = context;
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ble_scan_device_item_layout, null);
        ScanDeviceViewHolder holder = new ScanDeviceViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        ScanDeviceViewHolder holder = (ScanDeviceViewHolder) h;

        BleScanDeviceBean device = devices.get(position);

        holder.nameText.setText(device.name);
        // show only the last five characters of the address
        if (device.macAddress != null) {
            // An address longer than five characters keeps only its last five; one of five or
            // fewer is shown whole. A null address leaves the text view unchanged, so a reused row
            // keeps whatever address it showed before.
            if (device.macAddress.length() > 5) {
                holder.addressText.setText(device.macAddress
                        .substring(device.macAddress.length() - 5));
            } else {
                holder.addressText.setText(device.macAddress);
            }
        }
        // Concatenating with an empty string passes text to setText rather than the int overload,
        // which would treat the value as a resource id.
        holder.rssiText.setText(device.rssi + "");

        holder.pairButton.setOnClickListener(new ScanPairClickListener(this, position));
    }

    class ScanDeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView addressText;
        public TextView rssiText;
        public Button pairButton;

        public ScanDeviceViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.name_tv);
            addressText = (TextView) v.findViewById(R.id.address_tv);
            rssiText = (TextView) v.findViewById(R.id.rssi_tv);
            pairButton = (Button) v.findViewById(R.id.pair_bt);
        }
    }
}
