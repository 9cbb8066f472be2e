/*
 * Binds a list of Wi-Fi clock models to rows that show a user label and icon, the device name, the
 * model number, and online or offline status worked out from the last heartbeat time. Delete
 * buttons and status layouts are recorded as rows are created, so setButtonsVisibility can change
 * every delete button at once. Clicks go through listener objects built with this adapter and the
 * row's position. The listeners given to the two setters are kept in fields for them to use.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.model.WiFiDeviceModel;

import com.spark.reac.timatrix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 장치 목록 어댑터
 */
public class DeviceListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<WiFiDeviceModel> devices;
    public ArrayList<LinearLayout> connStatusLayouts;
    public ArrayList<ImageButton> deleteButtons;
    /**
     * Starts as GONE, so delete buttons stay hidden until setButtonsVisibility passes another
     * value.
     */
    public int visibility = View.GONE;
    /**
     * Both listener fields stay null until their setters are called.
     */
    public OnNextListener nextListener;
    public OnDeleteListener deleteListener;
    public static final String TAG = "u";

    public DeviceListAdapter(Context context, ArrayList<WiFiDeviceModel> devices) {
        this.context = context;
        this.devices = devices;
        this.deleteButtons = new ArrayList<>();
        this.connStatusLayouts = new ArrayList<>();
    }

    /**
     * Changes every recorded delete button right away and keeps the value so rows bound later get
     * it too.
     */
    public void setButtonsVisibility(int visibility, int exclude) {
        this.visibility = visibility;
        for (int i = 0; i < deleteButtons.size(); i++) {
            deleteButtons.get(i).setVisibility(visibility);
        }
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setNextListener(OnNextListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_device_layout, null);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        // Row views are recorded once, when the row is made, so setButtonsVisibility can reach
        // rows already on screen.
        deleteButtons.add(holder.deleteButton);
        connStatusLayouts.add(holder.connStatusLayout);
        return holder;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        WiFiDeviceModel wiFiDeviceModel = devices.get(position);
        // Needed for rows created after the last setButtonsVisibility call, whose buttons would
        // otherwise keep the layout's own visibility.
        deviceViewHolder.deleteButton.setVisibility(visibility);
        // The stored user name shows unless identity is 1, 2 or 3, which replace it with a fixed label.
        deviceViewHolder.userName.setText(wiFiDeviceModel.getUser().name);
        if(wiFiDeviceModel.getUser().identity == 1){
            deviceViewHolder.userName.setText("Admin");
        }else if(wiFiDeviceModel.getUser().identity == 2){
            deviceViewHolder.userName.setText("User 2");
        }else if(wiFiDeviceModel.getUser().identity == 3){
            deviceViewHolder.userName.setText("User 3");
        }
        deviceViewHolder.deviceNameText.setText(wiFiDeviceModel.deviceName);

        // Only identity 1 gets the admin icon; every other value, 2 and 3 included, gets the user icon.
        if(wiFiDeviceModel.getUser().identity ==1){
            deviceViewHolder.userImage.setImageResource(R.drawable.admin_icon_mainpage);
        }else {
            deviceViewHolder.userImage.setImageResource(R.drawable.user_icon_mainpage);
        }

        int timeZone = wiFiDeviceModel.timezone;
        // The Z is a quoted literal, not a zone field, so the text is read as GMT only because of
        // the setTimeZone call below; without that call it would be read in the device's default
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        Date now = new Date();
        // Both start as the current moment, so a missing or unparsable heartbeat gives a
        // difference near zero and the row shows online.
        Date heartbeat = new Date();

        if (wiFiDeviceModel.lastHeartbeatAt != null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                heartbeat = dateFormat.parse(wiFiDeviceModel.lastHeartbeatAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This logged time is formatted in the device's default zone, so it can differ by hours
        // from the GMT text it came from.
        Log.e(TAG , "心跳包时间："+sdf.format(heartbeat));

        //3600000毫秒代表1小时
        if (now.getTime() - heartbeat.getTime() > 3600000) {
            deviceViewHolder.connStatusText.setText(R.string.offline);
        } else {
            deviceViewHolder.connStatusText.setText(R.string.online);
        }
        // The model_no_timatrix string is a format pattern, and the device serial fills it.
        deviceViewHolder.modelNoText.setText(String.format(context.getString(R.string.model_no_timatrix), wiFiDeviceModel.deviceSerial));
        // Each bind makes new listeners holding this bind's position, so a click reports the
        // position the row had when it was last bound.
        deviceViewHolder.deleteButton.setOnClickListener(new DeviceDeleteClickListener(this, position));
        deviceViewHolder.itemView.setOnClickListener(new DeviceNextClickListener(this, position));
    }

    /**
     * Keeps the looked-up child views of one row so binding does not search the layout again.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageButton deleteButton;
        public ImageView userImage;
        public TextView userName;
        public TextView deviceNameText;
        public TextView modelNoText;
        public LinearLayout connStatusLayout;
        public TextView connStatusText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_ib);
            userImage = (ImageView) itemView.findViewById(R.id.user_img_iv);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            deviceNameText = (TextView) itemView.findViewById(R.id.device_name_tv);
            modelNoText = (TextView) itemView.findViewById(R.id.model_no_tv);
            connStatusLayout = (LinearLayout) itemView.findViewById(R.id.conn_status_ll);
            connStatusText = (TextView) itemView.findViewById(R.id.conn_status_tv);
        }
    }

    public interface OnDeleteListener {
        void onDeleteClick(int position);
    }

    public interface OnNextListener {
        void onNextClick(int position);
    }
}
