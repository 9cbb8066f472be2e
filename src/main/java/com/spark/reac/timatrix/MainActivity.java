/*
 * Drives the app's home screen: a header with clock, date, place name and weather, above a
 * two-page pager whose page 0 lists Bluetooth devices and page 1 lists devices held by a server
 * account. Bluetooth entries come from a PrefsStore cache and take their connected flag from the
 * static connectionState of the BLEservice1 to BLEservice5 slot each one names, and onCreate
 * broadcasts a connect order per cached device. For the server list, a stored, unexpired token
 * opens a DeviceSocketApi connection; login success requests the list, and onDeviceList parses the
 * JSON into models, caches them and posts a UI refresh. A map fragment's location callback stores
 * coordinates, requests weather and starts an address lookup service whose answer reaches
 * AddressResultReceiver. Dialog answers come back through onActivityResult, told apart by request
 * codes 111 and 666 and by result code.
 */
package com.spark.reac.timatrix;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.ClockUpdateTask;
import app.base.DeviceRemovedTask;
import app.base.MainActivityReceiver;
import app.base.ScheduleDeviceLoadTask;
import app.base.ShowToastTask;
import app.base.WeatherResponseHandler;
import app.ui.adapter.BleDeviceAdapter;
import app.ui.adapter.DeviceListAdapter;
import app.ui.adapter.ViewPagerAdapter;
import ble.bean2.AlarmBean;
import ble.bean2.BleDevice;
import ble.bean2.EventBean;
import ble.bean2.WeatherBean;
import app.loading.LoadingDialog;
import app.logging.Logger;
import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.UserModel;
import app.alarm.model.WiFiDeviceModel;
import net.ellazo.ApiModel;
import ble.event.SocketState;
import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.util.TimeFormat;
import com.johnhiott.darkskyandroidlib.RequestBuilder;
import com.johnhiott.darkskyandroidlib.models.Request;
import app.util.StringUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.spark.reac.timatrix.add_device.AddDeviceActivity;
import com.spark.reac.timatrix.add_device.NearbyBLEActivity;
import com.spark.reac.timatrix.dailog.AllowDailog;
import com.spark.reac.timatrix.dailog.FriendlyReminderDailog;
import com.spark.reac.timatrix.dailog.LogoutDailog;
import com.spark.reac.timatrix.login.LoginActivity;
import com.spark.reac.timatrix.main.BLEDeviceActivity;
import com.spark.reac.timatrix.main.WifiDeviceActivity;
import com.spark.reac.timatrix.service.BLEservice1;
import com.spark.reac.timatrix.service.BLEservice2;
import com.spark.reac.timatrix.service.BLEservice3;
import com.spark.reac.timatrix.service.BLEservice4;
import com.spark.reac.timatrix.service.BLEservice5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BleDeviceAdapter.BleDeleteListener, BleDeviceAdapter.BleConnectListener, DeviceListAdapter.OnDeleteListener, DeviceListAdapter.OnNextListener, ApiModel, DeviceSocketApi.StatusListener, DeviceSocketApi.LoginStateCallback, DeviceSocketApi.DeviceResultCallback, DeviceSocketApi.DeviceListCallback, OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener {
    public String TAG = MainActivity.class.getSimpleName();
    public RecyclerView bleRecyclerView;
    public RecyclerView wifiRecyclerView;
    /**
     * Backing list handed to bleAdapter in initPagers; onResume refills it with clear and addAll
     * instead of assigning a new list, so the adapter keeps seeing the same object, and each
     * change must be followed by notifyDataSetChanged.
     */
    public ArrayList<BleDevice> bleDevices=new ArrayList<>();
    /**
     * Backing list of wifiAdapter, refilled in place by onDeviceList and by onResume from the
     * cache. Positions passed to onNextClick and onDeleteClick index into it, and saveWifiDevices
     * writes it out whole.
     */
    public ArrayList<WiFiDeviceModel> wifiDevices=new ArrayList<>();
    public BleDeviceAdapter bleAdapter;
    public DeviceListAdapter wifiAdapter;
    public Button getLocationButton;
    public Button addDeviceButton;
    public ImageButton getWeatherButton;
    public TextView hourView;
    public TextView minuteView;
    public TextView dateView;
    public TextView amPmView;
    public Address address;
    public String weatherApiKey;
    public TextView locationView;
    public TextView tempView;
    public TextView humidityView;
    public TextView userNameView;

    public LinearLayout bluetoothTitleLayout;
    public ImageView bleIcon;
    public ImageView wifiIcon;
    public TextView bleLabel;
    public TextView wifiLabel;
    /**
     * Set by onDelete or onDeleteClick just before the confirm dialog opens, and read back in
     * onActivityResult: isBleLogout picks which list, and the matching index picks the entry. Only
     * the side named by isBleLogout has a current index.
     */
    public int wifiLogoutIndex;
    public boolean isBleLogout = true;
    public int bleLogoutIndex;

    public View bluetoothPage;
    public View wifiPage;


    public Button bleEditButton;
    public LinearLayout bleDeviceLayout;
    public TextView bleNoDeviceView;

    public LinearLayout wifiDeviceLayout;
    public Button wifiEditButton;
    public TextView wifiNoDeviceView;
    public LinearLayout wifiNotLoginLayout;

    /**
     * Edit-mode flags flipped by the ble_edit_bt and wifi_edit_bt clicks; each flip also swaps the
     * adapter's visibility pair and the button label between edit and done.
     */
    public boolean bleEditMode;
    public boolean wifiEditMode;


    /**
     * Built in onCreate and sent with every address-lookup intent; its onReceiveResult updates
     * address, locationView and firstLocation.
     */
    public AddressResultReceiver addressReceiver;

    /**
     * Forwarded as an extra to both device detail screens.
     */
    public WeatherBean weatherInfo;
    /**
     * requestWeather overwrites this with the current epoch time in milliseconds each time it
     * sends a request.
     */
    public long lastWeatherTime = 999999999999999999L;

    public static boolean autoRefreshEnabled;

    /**
     * Static so other classes can check it without an instance; true from onCreate, after the
     * token is read, until onDestroy.
     */
    public static boolean appRunning;

    public SharedPreferences prefs;
    /**
     * Read from prefs with a default of true, so a fresh install shows the type-1 allow dialog; an
     * answer to either allow dialog in onActivityResult writes false back.
     */
    public boolean firstStart;

    public ViewPager viewPager;
    /**
     * Holds the stored token or null once onCreate or onResume has read prefs; null means signed
     * out for the Wi-Fi page, the add-device button and the socket connection.
     */
    public String userToken="";

    public GoogleMap googleMap;
    /**
     * While true, every location update starts an address lookup. AddressResultReceiver sets it
     * false once the label has at least two characters, and true again when the label stays
     * shorter.
     */
    public boolean firstLocation=true;

    /**
     * 1000.0 until the map reports a location (LocationRefreshTask asks for no weather then). onMyLocationChange overwrites both.
     */
    public double latitude=1000.0;
    public double longitude=1000.0;

    public ImageButton profileButton;

    public static double weatherTemperature = -100;
    public static int weatherHumidity = -100;

    /**
     * Registered in onCreate with one filter for all service and app actions, unregistered in
     * onDestroy.
     */
    public BroadcastReceiver deviceStatusReceiver=new MainActivityReceiver(this);
    /**
     * Created on the main thread, so posted runnables such as refreshRunnable run there; onDestroy
     * removes refreshRunnable from it.
     */
    public Handler handler=new Handler();
    public Runnable refreshRunnable=new ClockUpdateTask(this);

    /**
     * Set when an address lookup is started; once firstLocation is false, a later location update
     * starts a new lookup only if this is false.
     */
    public boolean locationRequested = false;

    /**
     * Static accessors take the activity as an argument, giving helper classes that hold a
     * MainActivity a way to read or set these fields.
     */
    public static String getLogTag(MainActivity activity) {
        return activity.TAG;
    }

    public static ViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static void setWeatherApiKey(MainActivity activity, String weatherApiKey) {
        activity.weatherApiKey = weatherApiKey;
    }

    public static String getWeatherApiKey(MainActivity activity) {
        return activity.weatherApiKey;
    }

    /**
     * Opens AllowDailog with the given type under request code 111. Type 1 is used for the
     * first-start prompt and type 2 before location use; onActivityResult recognises its answer by
     * result code 90956 and reads the type back from the returned extras, defaulting to 1.
     */
    public void showAllowDailog(int type){

        Intent intentAllow=new Intent(this, AllowDailog.class);
        intentAllow.putExtra("AllowDailog.DAILOG_TYPE_EXTRA",type);
        startActivityForResult(intentAllow,111);
    }

    /**
     * Moves the pager and restyles the tab header so the chosen page is highlighted. When a tab
     * click changes the page, setCurrentItem fires onPageSelected, which calls this again with the
     * same position; that inner setCurrentItem changes nothing and the styling is simply applied
     * twice. Positions other than 0 and 1 only move the pager.
     */
    public void selectPage(int position){

        viewPager.setCurrentItem(position);

        if(position==0){

            bluetoothTitleLayout.setBackgroundResource(R.drawable.button_bluetooth_on);
            bleIcon.setImageResource(R.drawable.icon_bluetooth_on);
            StringUtils.setTextColorRes(this,R.color.white,bleLabel);

            wifiIcon.setImageResource(R.drawable.icon_wifi_off);
            StringUtils.setTextColorRes(this,R.color.main_title_gray,wifiLabel);

            addDeviceButton.setText(R.string.add_device);

        }else if(position==1){

            bluetoothTitleLayout.setBackgroundResource(R.drawable.button_wifi_on);
            bleIcon.setImageResource(R.drawable.icon_bluetooth_off);
            StringUtils.setTextColorRes(this,R.color.main_title_gray,bleLabel);

            wifiIcon.setImageResource(R.drawable.icon_wifi_on);
            StringUtils.setTextColorRes(this,R.color.white,wifiLabel);

            // On the Wi-Fi page the same button leads to login when no token is held, matching the
            // null test in the add_device_bt click case.
            if(userToken==null){
                addDeviceButton.setText(R.string.login);
            }else{
                addDeviceButton.setText(R.string.add_device);
            }
        }

    }



    /**
     * Shrinks the trailing unit characters to 12 dip with AbsoluteSizeSpan: the last four
     * characters of the temperature text and the last one of the humidity text. For a 10-character
     * temperature string the span covers indexes 6 to 10. The texts must be at least four and one
     * characters long, or setSpan gets a negative start and throws. onCreate calls it once, on the
     * texts the layout starts with.
     */
    public void styleUnits(){

        String tempUnit = tempView.getText().toString();
        Spannable spannable = new SpannableString(tempUnit);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), tempUnit.length() - 4 , tempUnit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tempView.setText(spannable);
        String humidity = humidityView.getText().toString();
        spannable = new SpannableString(humidity);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), humidity.length() - 1 , humidity.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        humidityView.setText(spannable);
    }



    /**
     * Stores null under the Wi-Fi list key. onCreate calls this first, so until onDeviceList saves
     * a fresh list, onResume's cache load finds null and shows an empty Wi-Fi page instead of an
     * earlier session's devices.
     */
    public void clearWifiDeviceCache(){
        String preStrName="com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR";

        PrefsStore.saveObject(preStrName,"com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",null,this);
    }

    /**
     * Sends an asynchronous weather request for the current coordinates in SI units, with
     * WeatherResponseHandler receiving the answer. Without a key it returns before touching the
     * button or the timestamp. In this class it is only reached through startAddressFetch, which
     * runs after onMyLocationChange has stored real coordinates.
     */
    public void requestWeather(){
        if(weatherApiKey == null)
            return;

        // The manual weather button is hidden as soon as a request goes out; onCreate shows it
        // only when no key is stored.
        getWeatherButton.setVisibility(View.GONE);

        lastWeatherTime = new Date().getTime();
        RequestBuilder weather = new RequestBuilder();
        Request request = new Request();
        // Snapshots the current coordinates.
        double latitude = this.latitude;
        // Coordinates go out as decimal strings from Double.toString, so 31.23 becomes "31.23".
        request.setLat(Double.toString(latitude));
        double longitude = this.longitude;
        request.setLng(Double.toString(longitude));
        request.setUnits(Request.Units.SI);


        WeatherResponseHandler responseHandler = new WeatherResponseHandler(this);
        weather.getWeather(request, responseHandler);
    }


    /**
     * Builds both pager pages and their lists. onCreate must call it before onResume runs, since
     * onResume uses the adapters and the views found here. The pages are inflated with no parent
     * view, so each is laid out by the pager itself.
     */
    public void initPagers() {

        viewPager=(ViewPager)findViewById(R.id.viewPager);

        ArrayList<View> dataList=new ArrayList<>();

        LayoutInflater mInflater=LayoutInflater.from(this);
        bluetoothPage =mInflater.inflate(R.layout.pager_layout_bluetooth,null);
        wifiPage =mInflater.inflate(R.layout.pager_layout_wifi,null);

        dataList.add(bluetoothPage);
        dataList.add(wifiPage);

        //bluetooth page
        bleNoDeviceView= (TextView) bluetoothPage.findViewById(R.id.ble_nodevice_tv);
        bleDeviceLayout= (LinearLayout) bluetoothPage.findViewById(R.id.ble_device_ll);
        bleEditButton=(Button) bluetoothPage.findViewById(R.id.ble_edit_bt);
        bleRecyclerView=(RecyclerView) bluetoothPage.findViewById(R.id.ble_recyclerview);

        bleEditButton.setOnClickListener(this);

        //wifi page
        wifiNoDeviceView= (TextView) wifiPage.findViewById(R.id.wifi_nodevice_tv);
        wifiDeviceLayout= (LinearLayout) wifiPage.findViewById(R.id.wifi_device_ll);
        wifiEditButton=(Button) wifiPage.findViewById(R.id.wifi_edit_bt);
        wifiNotLoginLayout= (LinearLayout) wifiPage.findViewById(R.id.wifi_not_login_ll);
        wifiRecyclerView=(RecyclerView) wifiPage.findViewById(R.id.wifi_recyclerview);

        wifiEditButton.setOnClickListener(this);


        LinearLayoutManager manager;
        DividerItemDecoration divider;

        // Cached Bluetooth devices, or null when nothing has been stored, which is treated as an
        // empty list.
        ArrayList<BleDevice> beanList= (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR","com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",this);
        if(beanList==null){
            beanList=new ArrayList<BleDevice>();
        }

        //region更新蓝牙状态
        for(int i=0;i<beanList.size();i++){
            BleDevice bleDevice=beanList.get(i);
            if(bleDevice.getServiceNumber()==1) {
                if (BLEservice1.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==2){
                if (BLEservice2.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==3){
                if (BLEservice3.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==4){
                if (BLEservice4.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==5){
                if (BLEservice5.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(false);
                }
            }
        }
        //endregion

        bleDevices.addAll(beanList);
        //设备列表为空
        if(bleDevices.size()>0){
            bleDeviceLayout.setVisibility(View.VISIBLE);
            bleNoDeviceView.setVisibility(View.GONE);
        }else{
            bleDeviceLayout.setVisibility(View.GONE);
            bleNoDeviceView.setVisibility(View.VISIBLE);
        }

        bleAdapter=new BleDeviceAdapter(this,bleDevices);

        manager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        bleRecyclerView.setLayoutManager(manager);
        divider=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        bleRecyclerView.addItemDecoration(divider);
        bleRecyclerView.setAdapter(bleAdapter);

        bleAdapter.setDeleteListener(this);
        bleAdapter.setConnectListener(this);

        wifiAdapter=new DeviceListAdapter(this,wifiDevices);

        manager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        wifiRecyclerView.setLayoutManager(manager);
        divider=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        wifiRecyclerView.addItemDecoration(divider);
        wifiRecyclerView.setAdapter(wifiAdapter);

        wifiAdapter.setDeleteListener(this);
        wifiAdapter.setNextListener(this);


        // Page order fixes the indexes used everywhere else: the Bluetooth page is 0 and the Wi-Fi
        // page is 1.
        ViewPagerAdapter vpAdapter=new ViewPagerAdapter(dataList);

        Log.e(TAG,"viewPager:"+viewPager);
        viewPager.setAdapter(vpAdapter);

        viewPager.setCurrentItem(0);

        // Added after setCurrentItem(0), so the starting page does not pass through onPageSelected
        // and selectPage is not run for it.
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * Sets the status of the first device using the given service slot, refreshes the list and
     * stops; with no match nothing changes. The change lives only in memory, since onResume
     * reloads from the cache and recomputes. For devices with service numbers [2, 1] and
     * serviceIndex 1, only the entry at position 1 is updated.
     */
    public void setDeviceStatus(int serviceIndex,boolean status){
        if(bleDevices.size()>0){
            for(int i=0;i<bleDevices.size();i++){
                if (bleDevices.get(i).getServiceNumber()==serviceIndex){
                    bleDevices.get(i).setStatus(status);
                    bleAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Sends the weather request first, then starts FetchAddressIntentService2 with the result
     * receiver, the point as a LatLng and the isChange flag. The lookup answers asynchronously in
     * AddressResultReceiver.onReceiveResult, which reads a flag under the same IS_CHANGE key from
     * the result bundle.
     */
    public void startAddressFetch(Location loc, boolean isChange) {
        requestWeather();

        Intent intent = new Intent(this, FetchAddressIntentService2.class);
        intent.putExtra("com.spark.reac.timatrix.RECEIVER", addressReceiver); // 地址结果处理
        intent.putExtra("com.spark.reac.timatrix.LATLNG_DATA_EXTRA", new LatLng(loc.getLatitude(), loc.getLongitude())); // 传递位置信息
        intent.putExtra("com.spark.reac.timatrix.IS_CHANGE_EXTRA", isChange);   // 用于标识位置是否改变
        startService(intent);
    }


    /**
     * Each time the socket reports SocketConnected, logs in again with the current userToken; the
     * login answer arrives in onLoginResult.
     */
    @Override
    public void onStatusChanged(SocketState status) {
        Log.e(TAG,"Socket \u8fde\u63a5\u72b6\u6001\uff1a"+status.toString());

        if (status.equals(SocketState.SocketConnected)) {
            DeviceSocketApi.login(userToken);
        }
    }

    /**
     * Turns the server's device array into WiFiDeviceModel objects with their events, alarms,
     * settings, brightness schedule and owner. Required keys read with get* throw JSONException,
     * which leaves the method before wifiDevices is touched, so a bad payload keeps the old list;
     * optional setting keys are checked with has(). On success the list is swapped in place,
     * cached, and a UI refresh is posted to the main thread.
     */
    @Override
    public void onDeviceList(String deviceList) throws JSONException {

        JSONArray jsonArray = new JSONArray(deviceList);
        ArrayList<WiFiDeviceModel> deviceModelList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            WiFiDeviceModel deviceModel = new WiFiDeviceModel();
            deviceModel.setObjectId(object.getString("_id"));
            deviceModel.setDeviceSerial(object.getString("device_serial"));

            JSONArray eventArray = object.getJSONArray("event");
            ArrayList<EventBean> eventBeans = new ArrayList<>();

            for (int j = 0; j < eventArray.length(); j++) {
                EventBean eventBean = new EventBean();

                JSONObject eventObj = eventArray.getJSONObject(j);

                eventBean.setEventId(eventObj.getString("_id"));
                eventBean.setEventName(eventObj.getString("event_name"));
                eventBean.setNumber(eventObj.getInt("event_index"));
                eventBean.setStatus(eventObj.getBoolean("enable"));
                eventBean.setRepeat(eventObj.getInt("repeat"));
                eventBean.setAlert(eventObj.getInt("alert"));
                // "setting" is parsed only after the events, so its "clock" is read here
                eventBean.is24Hour = object.getJSONObject("setting").optBoolean("clock", deviceModel.is24Hour()); //修改24小时和12小时显示

                int year = eventObj.getInt("year");
                int month = eventObj.getInt("month");
                int day =  eventObj.getInt("day");
                int hour = eventObj.getInt("hour");
                int minute = eventObj.getInt("minute");

                // Calendar is lenient by default, so out-of-range fields roll over: hour 24
                // becomes 00 of the next day, and minute 60 becomes the next hour. Seconds and
                // milliseconds are 0, in the default time zone.
                Calendar calendar = Calendar.getInstance();
                // The payload's year counts from 2000 and its month from 1. For year 24, month 3,
                // day 5, hour 7, minute 30 the calendar becomes 5 March 2024 at 07:30:00.000, and
                // setTime below stores that instant in epoch milliseconds.
                calendar.set(Calendar.YEAR,year+2000);
                calendar.set(Calendar.MONTH,month-1);   // 月份的int值比实际小1，因此需要减一
                calendar.set(Calendar.DAY_OF_MONTH,day);
                calendar.set(Calendar.HOUR_OF_DAY,hour);
                calendar.set(Calendar.MINUTE,minute);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);

                Date date = calendar.getTime();

               eventBean.setTime(date.getTime());

                eventBeans.add(eventBean);
            }
            deviceModel.setEvents(eventBeans);

            JSONArray alarmArray = object.getJSONArray("alarm");
            ArrayList<AlarmBean> alarmBeans = new ArrayList<>();

            for (int j = 0; j < alarmArray.length(); j++) {
                JSONObject alarmObject = alarmArray.getJSONObject(j);
                AlarmBean alarmBean = new AlarmBean();
                alarmBean.rowId = alarmObject.getString("_id");
                alarmBean.setName(alarmObject.getString("name"));
                alarmBean.setHour(alarmObject.getInt("hour"));
                alarmBean.setMin(alarmObject.getInt("minute"));
                alarmBean.setNumber(alarmObject.getInt("alarm_index"));
                // repeat1 to repeat7 map to Monday through Sunday; only the value 1 sets a day, so
                // 0, 2 or any other number leaves it off.
                alarmBean.Mon = alarmObject.getInt("repeat1") == 1;
                alarmBean.Tues = alarmObject.getInt("repeat2") == 1;
                alarmBean.Wed = alarmObject.getInt("repeat3") == 1;
                alarmBean.Thur = alarmObject.getInt("repeat4") == 1;
                alarmBean.Fri = alarmObject.getInt("repeat5") == 1;
                alarmBean.Sat = alarmObject.getInt("repeat6") == 1;
                alarmBean.Sun = alarmObject.getInt("repeat7") == 1;

                alarmBean.setRingType(alarmObject.getInt("ringType"));
                alarmBean.setTimePeriod(alarmObject.getInt("timePeriod"));
                alarmBean.setSoundVol(alarmObject.getInt("soundVol"));
                alarmBean.setInterval(alarmObject.getInt("interval"));
                alarmBean.setFrequency(alarmObject.getInt("frequency"));
                // org.json's getBoolean also accepts the strings "true" and "false"; any other
                // value throws.
                alarmBean.setStatus(alarmObject.getBoolean("status"));
                alarmBean.setUserId(alarmObject.getString("user_id"));
                alarmBeans.add(alarmBean);
            }

            deviceModel.setAlarms(alarmBeans);

            JSONObject settingObject = object.getJSONObject("setting");
            deviceModel.setMacAddress(settingObject.getString("mac"));
            deviceModel.setLastHeartbeatAt(settingObject.getString("last_heartbeat_at"));

            // When brightness, clock or name is absent, the model keeps whatever default it was
            // constructed with.
            if (settingObject.has("brightness")) {
                deviceModel.setBrightness(settingObject.getInt("brightness"));
            }
            if (settingObject.has("clock")) {
                deviceModel.set24Hour(settingObject.getBoolean("clock"));
            }
            if (settingObject.has("name")) {
                deviceModel.setDeviceName(settingObject.getString("name"));
            }

            // Coordinates are kept as strings exactly as the server sent them; both keys are
            // required.
            JSONObject longAndLatObject = settingObject.getJSONObject("long_and_lat");
            deviceModel.setLatitude(longAndLatObject.getString("latitude"));
            deviceModel.setLongitude(longAndLatObject.getString("longitude"));

            if (settingObject.has("auto_brightness")) {
                JSONArray brightArray = settingObject.getJSONArray("auto_brightness");

                ArrayList<AutoBrightnessMode> modeList = new ArrayList<>();

                // Only the entry at index 0 becomes a mode; later entries are skipped, so modeList
                // holds at most one element, and none when the array is empty.
                for (int k = 0; k < brightArray.length(); k++) {
                    if (k != 0) {
                        continue;
                    }
                    JSONObject brightObj = brightArray.getJSONObject(k);

                    AutoBrightnessMode mode = new AutoBrightnessMode();

                    //app返回0或1 ,设备存0、1、boolean
                    if(brightObj.get("status") instanceof Integer){
                        mode.setBrightnessStatus(brightObj.getInt("status") == 1);
                    }else  if(brightObj.get("status") instanceof Boolean){
                        mode.setBrightnessStatus(brightObj.getBoolean("status"));
                    }

                    mode.setBrightnessStartHour(brightObj.getInt("startHour"));
                    mode.setBrightnessStartMin(brightObj.getInt("startMinute"));
                    mode.setBrightness(brightObj.getInt("brightness"));
                    mode.setBrightnessEndHour(brightObj.getInt("endHour"));
                    mode.setBrightnessEndMin(brightObj.getInt("endMinute"));
                    mode.setBrightnessId(brightObj.getString("_id"));

                    modeList.add(mode);
                }
                StringUtils.logList(modeList, new StringBuilder("\u81ea\u52a8\u4eae\u5ea6\u5217\u8868\uff1a"), TAG);
                // Set only when auto_brightness is present; otherwise the model keeps its default
                // list.
                deviceModel.setAutoBrightnessModes(modeList);
            }

            JSONObject userObj = object.getJSONObject("user");
            UserModel userModel = new UserModel();
            userModel.setObjectId(userObj.getString("_id"));
            userModel.setName(userObj.getString("name"));
            userModel.setIdentity(userObj.getInt("identity"));
            userModel.setUserId(userObj.getString("user_id"));

            deviceModel.setUser(userModel);

            deviceModel.setTimezone(object.getInt("timezone"));

            deviceModelList.add(deviceModel);

        }

        StringUtils.logList( deviceModelList,new StringBuilder("\u8bbe\u5907\u5217\u8868\uff1a"),TAG);
        // Cleared and refilled rather than reassigned so wifiAdapter keeps the same list object;
        // the new list is cached before the refresh task runs on the UI thread.
        wifiDevices.clear();
        wifiDevices.addAll(deviceModelList);
        saveWifiDevices();

        runOnUiThread(new ScheduleDeviceLoadTask(this));

    }

    /**
     * Socket errors are logged and shown as a toast; runOnUiThread posts the toast to the main
     * thread, or runs it at once when already called there.
     */
    @Override
    public void onError(String message) {
        Log.e(TAG,"\u9519\u8bef\uff01\uff01\uff01\uff01\uff01\uff01"+message);
        runOnUiThread(new ShowToastTask(this,message));
    }

    /**
     * Turns on the my-location layer and subscribes to its updates. It is only reached through
     * getLocation's getMapAsync, which runs once location permission is held or on API levels
     * below 23.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if(this.googleMap != null){

            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * Stores the fix here and in TimeFormat.DateListHelper's static fields, then decides whether
     * to start an address lookup. While firstLocation is true every fix starts one; after a lookup
     * has produced a usable label, a fix starts one only if locationRequested is false. For
     * example, the first fix starts a lookup and sets locationRequested; once the label resolves
     * to a name of two or more characters firstLocation turns false, and later fixes skip the
     * lookup.
     */
    @Override
    public void onMyLocationChange(Location location) {
        Logger.i(TAG,"\u8c37\u6b4c\u5730\u56fe\u4f4d\u7f6e\u6539\u53d8 location:"+location);

        latitude=location.getLatitude();
        longitude=location.getLongitude();

        TimeFormat.DateListHelper.latitude = latitude;
        TimeFormat.DateListHelper.longitude = longitude;

        if(firstLocation){
            locationRequested=true;
            startAddressFetch(location, true);
        }
        else
        {
            if(!locationRequested) {
                locationRequested=true;
                startAddressFetch(location, true);
            }
        }
    }





    //region Method：get location info by map
    public void getLocation(){

        // Loads the map asynchronously when both location permissions are held, or on API levels
        // below 23 where they are granted at install; onMapReady then takes over. Otherwise it
        // asks for both permissions under request code 0, and onRequestPermissionsResult calls
        // this again after a grant. The layout must hold the map fragment under R.id.map, or the
        // lookup returns null and getMapAsync throws.
        if((ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        else{
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                        }
                , 0);
            Log.e(TAG,"\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f   \u8bf7\u6c42\u6743\u9650");
        }
    }
    //endregion


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set-up runs in a fixed order: prefs are opened before the stored key and flags are read,
        // views are found before styleUnits and initPagers use them, and the receiver is
        // registered and the clock posted before cached Bluetooth devices are asked to reconnect.
        // The token check, the first-start dialog, the location start and a signature fingerprint
        // log follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Handler is created on the main thread, so address results are delivered there and
        // may update locationView directly.
        addressReceiver = new AddressResultReceiver(new Handler());

        Context c=getApplicationContext();
        prefs=c.getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",MODE_PRIVATE);

        firstStart = prefs.getBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", true);

        weatherApiKey = prefs.getString("com.spark.reac.timatrix.DARKSKY_SECRET_SPF", null);

        getIntent().getBooleanExtra("LoginActivity.WIFI_STATUS_EXTRA", false);

        // Wipes the cached Wi-Fi list before initPagers and onResume run; see
        // clearWifiDeviceCache.
        clearWifiDeviceCache();

        profileButton = (ImageButton) findViewById(R.id.profile_ib);
        getLocationButton = (Button) findViewById(R.id.get_location_bt);
        getWeatherButton = (ImageButton) findViewById(R.id.get_weather_ib);
        hourView = (TextView) findViewById(R.id.time_h_tv);
        minuteView = (TextView) findViewById(R.id.time_m_tv);
        amPmView = (TextView) findViewById(R.id.apm_tv);
        dateView = (TextView) findViewById(R.id.date_tv);
        locationView = (TextView) findViewById(R.id.location_tv);
        tempView = (TextView) findViewById(R.id.temp_tv);
        humidityView = (TextView) findViewById(R.id.humd_tv);
        userNameView = (TextView) findViewById(R.id.user_name_tv);

        bluetoothTitleLayout=(LinearLayout) findViewById(R.id.titel_ll);
        bleIcon=(ImageView)findViewById(R.id.ble_iv);
        bleLabel=(TextView)findViewById(R.id.ble_tv);
        wifiIcon=(ImageView)findViewById(R.id.wifi_iv);
        wifiLabel=(TextView)findViewById(R.id.wifi_tv);
        addDeviceButton=(Button)findViewById(R.id.add_device_bt);
        styleUnits();

        findViewById(R.id.profile_ib).setOnClickListener(this);
        getLocationButton.setOnClickListener(this);
        getWeatherButton.setOnClickListener(this);

        findViewById(R.id.add_device_bt).setOnClickListener(this);

        findViewById(R.id.ble_title_ll).setOnClickListener(this);
        findViewById(R.id.wifi_title_ll).setOnClickListener(this);

        initPagers();

        //获取天气
        if(weatherApiKey == null){
            getWeatherButton.setVisibility(View.VISIBLE);
        }else{
            getWeatherButton.setVisibility(View.GONE);
        }




        // One filter takes the five GATT and data actions of each of the five service slots plus
        // the app-level clear, logout, login, weather-key and location actions, so the single
        // MainActivityReceiver instance sees them all.
        IntentFilter filter= StringUtils.newIntentFilter("com.spark.ebike.service.BLEservice1.ACTION_GATT_CONNECTED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_DISCONNECTED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_SERVICES_DISCOVERED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_AVAILABLE",
                "com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST");
        filter.addAction("com.spark.ebike.service.BLEservice2.ACTION_GATT_CONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice2.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice2.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.spark.ebike.service.BLEservice2.ACTION_GATT_AVAILABLE");
        filter.addAction("com.spark.ebike.service.BLEservice2.ACTION_RECEIVE_DATA_LIST");
        filter.addAction("com.spark.ebike.service.BLEservice3.ACTION_GATT_CONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice3.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice3.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.spark.ebike.service.BLEservice3.ACTION_GATT_AVAILABLE");
        filter.addAction("com.spark.ebike.service.BLEservice3.ACTION_RECEIVE_DATA_LIST");
        filter.addAction("com.spark.ebike.service.BLEservice4.ACTION_GATT_CONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice4.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice4.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.spark.ebike.service.BLEservice4.ACTION_GATT_AVAILABLE");
        filter.addAction("com.spark.ebike.service.BLEservice4.ACTION_RECEIVE_DATA_LIST");
        filter.addAction("com.spark.ebike.service.BLEservice5.ACTION_GATT_CONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice5.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.spark.ebike.service.BLEservice5.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.spark.ebike.service.BLEservice5.ACTION_GATT_AVAILABLE");
        filter.addAction("com.spark.ebike.service.BLEservice5.ACTION_RECEIVE_DATA_LIST");

        filter.addAction("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH");
        filter.addAction("com.spark.reac.timatrix.MainActivity.LOGOUT_FINISH");
        filter.addAction("com.spark.reac.timatrix.login.LoginActivity.LOGIN_SUCCESS_ACTION");
        filter.addAction("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION");

        filter.addAction("com.spark.reac.timatrix.GET_LOCATION_ACTION");
        // Unregistered in onDestroy, so the two calls must stay paired. The flag exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deviceStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceStatusReceiver, filter);
        }

        // Runs the clock task on the main thread after onCreate returns; onDestroy removes it.
        handler.post(refreshRunnable);

        //同步设备
        ArrayList<BleDevice> beanList= (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR","com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",this);
        if(beanList==null){
            beanList=new ArrayList<BleDevice>();
        }

        //蓝牙后台连接
        for(int i=0;i<beanList.size();i++) {
            // One broadcast per cached device, with an action naming the device's service slot and
            // the device's MAC address as an extra.
            BleDevice bleDevice = beanList.get(i);
            Intent connectIntent = new Intent();
            if (bleDevice.getServiceNumber() == 1){
                connectIntent.setAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1");
            }else if (bleDevice.getServiceNumber() == 2){
                connectIntent.setAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_2");
            }else if (bleDevice.getServiceNumber()==3){
                connectIntent.setAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_3");
            }else if(bleDevice.getServiceNumber()==4){
                connectIntent.setAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_4");
            }else if(bleDevice.getServiceNumber()==5){
                connectIntent.setAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_5");
            }
            connectIntent.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", bleDevice.getMacAddress());
            sendBroadcast(connectIntent);
        }




        // userToken becomes null when nothing is stored; appRunning is raised here whether or not
        // a token exists.
        userToken = prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null);   // 获取用户token
        appRunning = true;
        if (userToken != null) {  // 获取登录状态
            // The quoted 'Z' is matched as literal text, so the expiry time is parsed in the
            // device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            String tokenExpireString = prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN_EXPIRE_AT",null);

            // With a token but no stored expiry, the token is kept and no socket connection is
            // opened here. Otherwise the expiry decides: a time earlier than now drops the token
            // from memory and from prefs (putString with null removes the key), and a later one
            // opens the socket connection.
            if(tokenExpireString != null){
                Date tokenExpireData = new Date();

                try {
                    tokenExpireData = format.parse(tokenExpireString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //tokenExpireData是否为过期已失效token
                if ( tokenExpireData.getTime() < new Date().getTime()) {
                // 失效已过期
                    userToken = null;
                    // token 失效
                    prefs.edit().putString("com.spark.reac.timatrix.PREF_USER_TOKEN",null).apply();
                }else{
                    // 存在有效token,连接服务器
                    DeviceSocketApi.statusCallback = this;
                    // The token is copied into a final local for the anonymous callback, which
                    // logs in as soon as the connection is up. statusCallback is set before
                    // connect so state changes already reach onStatusChanged.
                    final String token = userToken;
                    DeviceSocketApi.connect(token, new DeviceSocketApi.ConnectCallback() {
                        @Override
                        public void onConnected() {
                            DeviceSocketApi.login(token);
                        }
                    });

                    // These are static fields on DeviceSocketApi, so the last object to assign
                    // them receives the results; onResume assigns the result and list callbacks
                    // again.
                    DeviceSocketApi.loginStateCallback = this;
                    DeviceSocketApi.deviceResultCallback = this;
                    DeviceSocketApi.deviceListCallback = this;
                }
            }
        }

        // firstStart stays true until an allow dialog answer is stored, so the prompt reappears on
        // each launch until then.
        if(firstStart){

            showAllowDailog(1);
        }

        // 初始化是否获取位置
        boolean isGetLocation = prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", false);
        // Location use is opt-in through the type-2 dialog; without it the get-location button
        // stands in for the place label and no map or weather work starts.
        if(isGetLocation){  // 如果允许获取则获取位置并尝试获取天气信息
            locationView.setVisibility(View.VISIBLE);
            getLocationButton.setVisibility(View.GONE);
            getLocation();
        }else{
            locationView.setVisibility(View.GONE);
            getLocationButton.setVisibility(View.VISIBLE);
        }

        //获取SHA1值
        try {
            // Logs the SHA-1 fingerprint of the first signing certificate as uppercase hex pairs
            // joined by colons. Each byte is masked with 0xFF so negative bytes are not
            // sign-extended, and single digits get a leading zero: byte -1 gives "FF", byte 10
            // gives "0A". A colon is appended after every pair, including the last.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            // 是数组是 因为有的应用使用多个签名
            android.content.pm.Signature[] signatures = packageInfo.signatures;
            android.content.pm.Signature signature = signatures[0];
            byte[] byteArray = signature.toByteArray();

            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] digestResult = digest.digest(byteArray);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digestResult.length; i++) {
                // byte为1字节
                String hes = Integer.toHexString(digestResult[i] & 0xFF).toUpperCase(Locale.US);
                if (hes.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(hes).append(":");
            }

            String sha = buffer.toString();
            Log.e(TAG,"SHA-1:"+sha);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes onCreate's registrations: the clock runnable is removed and the receiver
     * unregistered, which pairs with the single registerReceiver call since unregistering a
     * receiver that is not registered throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(refreshRunnable);
        unregisterReceiver(deviceStatusReceiver);

        appRunning = false;
    }


    //region 权限回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, from getLocation, is handled. A grant of both permissions reruns
        // getLocation, which now reaches the map; on a denial a toast is shown when the system
        // will not show a rationale for one of the two, which is also the case after the user
        // chose not to be asked again.
        switch (requestCode){
            case 0: {
                //如果请求被取消，那么结果数组就会是空的
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {  // 已允许权限

                    //允许权限后执行获取位置信息
                    getLocation();

                } else {    // 不允许   尝试提示如何通过权限
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        Toast.makeText(MainActivity.this,
                                "\u8bf7\u524d\u5f80\u8bbe\u7f6e\u754c\u9762\u6253\u5f00\u6743\u9650", Toast.LENGTH_SHORT).show();
                    }
                }

                return;
            }
        }
    }
    //endregion

    @Override
    public void onResume() {
        // Rebuilds both lists each time the screen comes back. Unlike initPagers, the Bluetooth
        // status is set both ways from the live connectionState of each slot, so a device that
        // reconnected in the background shows as connected again.
        super.onResume();

        ArrayList<BleDevice> beanList= (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR","com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",this);
        if(beanList==null){
            beanList=new ArrayList<BleDevice>();
        }

        //region更新蓝牙状态
        for(int i=0;i<beanList.size();i++){
            BleDevice bleDevice=beanList.get(i);
            if(bleDevice.getServiceNumber()==1) {
                if (BLEservice1.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(true);
                }else {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==2){
                if (BLEservice2.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(true);
                }else {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==3){
                if (BLEservice3.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(true);
                }else {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==4){
                if (BLEservice4.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(true);
                }else {
                    beanList.get(i).setStatus(false);
                }
            }else if(bleDevice.getServiceNumber()==5){
                if (BLEservice5.connectionState == BluetoothProfile.STATE_CONNECTED) {
                    beanList.get(i).setStatus(true);
                }else {
                    beanList.get(i).setStatus(false);
                }
            }
        }
        //endregion

        bleDevices.clear();
        bleDevices.addAll(beanList);
        //设备列表为空
        if(bleDevices.size()>0){
            bleDeviceLayout.setVisibility(View.VISIBLE);
            bleNoDeviceView.setVisibility(View.GONE);
        }else{
            bleDeviceLayout.setVisibility(View.GONE);
            bleNoDeviceView.setVisibility(View.VISIBLE);
        }
        StringUtils.logList(bleDevices,new StringBuilder("onResume() bleDevices:"),TAG);
        bleAdapter.notifyDataSetChanged();



        // Re-read on every resume, so the Wi-Fi page follows whatever token prefs hold now; only a
        // held token loads the Wi-Fi cache, which stays empty after onCreate's wipe until
        // onDeviceList saves a list.
        userToken = prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null);
        if(userToken != null){

            ArrayList<WiFiDeviceModel> deviceModelList = (ArrayList<WiFiDeviceModel>)PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", this);
            //登录的情况下才加载缓存
            wifiDevices.clear();
            if(deviceModelList != null){
                wifiDevices.addAll(deviceModelList);
            }

            wifiNotLoginLayout.setVisibility(View.GONE);
            profileButton.setVisibility(View.VISIBLE);
            //设备列表为空
            if(wifiDevices.size()>0){
                wifiDeviceLayout.setVisibility(View.VISIBLE);
                wifiNoDeviceView.setVisibility(View.GONE);
            }else{
                wifiDeviceLayout.setVisibility(View.GONE);
                wifiNoDeviceView.setVisibility(View.VISIBLE);
            }

            StringUtils.logList(wifiDevices, new StringBuilder("wifi \u8bbe\u5907\u5217\u8868\uff1a"),TAG);
            wifiAdapter.notifyDataSetChanged();



            String userName = prefs.getString("com.spark.reac.timatrix.PREF_USER_NAME","");
            userNameView.setText(userName);

            // 重新刷新绑定事件
            DeviceSocketApi.deviceResultCallback = this;
            // Re-pointing the shared static callbacks on resume makes device results and list
            // replies come back to this activity again if another object took them over meanwhile.
            // loginStateCallback and statusCallback are set only in onCreate.
            DeviceSocketApi.deviceListCallback = this;

        }else{
            //未登录
            profileButton.setVisibility(View.INVISIBLE);
            // Signed out: the Wi-Fi list and its empty text are hidden in favour of the login
            // prompt, and the profile button keeps its space but is invisible.
            wifiDeviceLayout.setVisibility(View.GONE);
            wifiNoDeviceView.setVisibility(View.GONE);
            wifiNotLoginLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Swipes and programmatic page changes both land here, keeping the tab header in step with the
     * pager.
     */
    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.profile_ib:
                intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.get_location_bt:
                showAllowDailog(2);

                break;

            // The weather button first needs the stored location consent; without it the type-2
            // allow dialog is shown instead of the temperature and humidity screen.
            case R.id.get_weather_ib:

                //未允许
                if(!prefs.getBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION",false)){

                    //获取位置服务授权
                    showAllowDailog(2);
                }else{
                    Intent tempHumIntent = new Intent(this, LocalTempHumActivity.class);
                    startActivity(tempHumIntent);
                }


                break;

            //region选择页面
            case R.id.ble_title_ll:
                //跳转到界面1
                if(viewPager.getCurrentItem()==0)
                    return;
                // Clicking the tab of the page already shown returns early above, so nothing is
                // restyled.
                selectPage(0);

                break;
            case R.id.wifi_title_ll:
                //跳转到界面2
                if(viewPager.getCurrentItem()==1)
                    return;

                selectPage(1);
                break;
            //endregion

            case R.id.add_device_bt:
                // On the Bluetooth page, three or more devices open a reminder dialog under
                // request code 666 instead of the nearby scan; confirming it opens
                // AddDeviceActivity from onActivityResult. On the Wi-Fi page, a null token sends
                // the user to login.
                if(viewPager.getCurrentItem()==0){
                    if(bleDevices.size()>=3){
                        startActivityForResult(new Intent(this,FriendlyReminderDailog.class),666);
                        return;
                    }
                    startActivity(new Intent(this,NearbyBLEActivity.class));
                }else if(viewPager.getCurrentItem()==1){
                    if(userToken==null){
                        startActivity(new Intent(this,LoginActivity.class));
                    }else{
                        startActivity(new Intent(this,AddDeviceActivity.class));
                    }

                }
                break;


            //蓝牙编辑
            case R.id.ble_edit_bt:

                // Each click flips the mode and passes the adapter the swapped pair of
                // visibilities, VISIBLE then GONE while editing and the reverse when done.
                if(bleEditMode==true){
                    bleEditMode=false;


                    bleAdapter.setDeleteVisibility(View.GONE,View.VISIBLE);
                    bleEditButton.setText(R.string.edit);

                }else{
                    bleEditMode=true;

                    bleAdapter.setDeleteVisibility(View.VISIBLE,View.GONE);
                    bleEditButton.setText(R.string.done);


                }


                break;

            //WIFI编辑
            case R.id.wifi_edit_bt:

                // Same toggle as the Bluetooth edit button, using setButtonsVisibility on the
                // Wi-Fi adapter.
                if(wifiEditMode==true){
                    wifiEditMode=false;

                    wifiAdapter.setButtonsVisibility(View.GONE,View.VISIBLE);
                    wifiEditButton.setText(R.string.edit);

                }else{
                    wifiEditMode=true;

                    wifiAdapter.setButtonsVisibility(View.VISIBLE,View.GONE);
                    wifiEditButton.setText(R.string.done);


                }


                break;
        }
    }

    /**
     * Asks for confirmation before a Bluetooth device is removed: the flag and index are recorded
     * first because the dialog's answer arrives later in onActivityResult, which clears the
     * device's data through its service slot.
     */
    @Override
    public void onDelete(int position) {
        isBleLogout = true;
        bleLogoutIndex = position;
        Intent intentLogout=new Intent(this, LogoutDailog.class);
        intentLogout.putExtra("LogoutDailog.DAILOG_TYPE_EXTRA",3);
        startActivityForResult(intentLogout,111);

    }




    /**
     * Opens the detail screen for the tapped Wi-Fi device together with the current address,
     * weather data and key; address is null until an address lookup has succeeded.
     */
    @Override
    public void onNextClick(int position) {

        Intent intent;

        intent = new Intent(this,WifiDeviceActivity.class);
        intent.putExtra("DevicePageActivity.WIFI_DEVICE_EXTRA", wifiDevices.get(position));
        intent.putExtra("MainActivity.LOCATION_EXTRA", address);
        intent.putExtra("MainActivity.NEW_WEATHER_EXTRA", weatherInfo);
        intent.putExtra("MainActivity.DARKSKY_SECRET_EXTRA", weatherApiKey);
        startActivity(intent);
    }



    /**
     * Same confirmation path as onDelete, but for the Wi-Fi list; a confirmed answer unbinds the
     * device on the server.
     */
    @Override
    public void onDeleteClick(int position) {
        isBleLogout = false;
        wifiLogoutIndex = position;

        Intent intentLogout = new Intent(this, LogoutDailog.class);
        intentLogout.putExtra("LogoutDailog.DAILOG_TYPE_EXTRA", 3);
        startActivityForResult(intentLogout, 111);

    }

    /**
     * Writes the whole Wi-Fi list to the cache that onResume reads when a token is held.
     */
    public void saveWifiDevices(){


        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR","com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",wifiDevices,this);
    }

    @Override
    public void onConnect(int position) {
        Intent intent=null;

        // A device whose service slot is not connected is refused with a toast. Service indexes
        // outside 1 to 5 are let through.
        int serviceIndex = bleDevices.get(position).getServiceNumber();
        if(serviceIndex == 1 && BLEservice1.connectionState != BluetoothProfile.STATE_CONNECTED){
            Toast.makeText(this, "\u6b64\u8bbe\u5907\u672a\u8fde\u63a5\u84dd\u7259\uff0c\u4e0d\u53ef\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
            return;
        }else if(serviceIndex == 2 && BLEservice2.connectionState != BluetoothProfile.STATE_CONNECTED){
            Toast.makeText(this, "\u6b64\u8bbe\u5907\u672a\u8fde\u63a5\u84dd\u7259\uff0c\u4e0d\u53ef\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
            return;
        } else if(serviceIndex == 3 && BLEservice3.connectionState != BluetoothProfile.STATE_CONNECTED){
            Toast.makeText(this, "\u6b64\u8bbe\u5907\u672a\u8fde\u63a5\u84dd\u7259\uff0c\u4e0d\u53ef\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
            return;
        } else if(serviceIndex == 4 && BLEservice4.connectionState != BluetoothProfile.STATE_CONNECTED){
            Toast.makeText(this, "\u6b64\u8bbe\u5907\u672a\u8fde\u63a5\u84dd\u7259\uff0c\u4e0d\u53ef\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
            return;
        }else if(serviceIndex == 5 && BLEservice5.connectionState != BluetoothProfile.STATE_CONNECTED){
            Toast.makeText(this, "\u6b64\u8bbe\u5907\u672a\u8fde\u63a5\u84dd\u7259\uff0c\u4e0d\u53ef\u8bbe\u7f6e", Toast.LENGTH_LONG).show();
            return;
        }

        // The detail screen gets the same location, weather and key extras as the Wi-Fi detail
        // screen, under the same keys.
        intent = new Intent(this, BLEDeviceActivity.class);
        intent.putExtra("DevicePageActivity.BLE_DEVICE_EXTRA", bleDevices.get(position));
        intent.putExtra("MainActivity.LOCATION_EXTRA",address);
        intent.putExtra("MainActivity.NEW_WEATHER_EXTRA",weatherInfo);
        intent.putExtra("MainActivity.DARKSKY_SECRET_EXTRA",weatherApiKey);
        startActivity(intent);

    }

    /**
     * Last link of the connect, login and list chain: only a successful login asks for the device
     * list, which comes back through onDeviceList.
     */
    @Override
    public void onLoginResult(boolean result) {
        if (result) {
            DeviceSocketApi.getDeviceList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 111 is shared by the logout and allow dialogs, so the result code tells
        // them apart: RESULT_OK answers the logout dialog, and 90956 carries the allow dialog's
        // choice and type. A cancelled logout dialog matches no branch and changes nothing.
        if(requestCode == 111 && resultCode == RESULT_OK){
            // For a Bluetooth device, a clear-all-data broadcast goes to the device's service slot
            // and a loading dialog is shown; for a Wi-Fi device the server is asked to unbind it
            // with its id and the owner's identity, and the reply reaches onSuccess.
            if (isBleLogout) {
                Intent intent=new Intent();
                BleDevice bleDevice=bleDevices.get(bleLogoutIndex);
                if(bleDevice.getServiceNumber()==1)
                    intent=new Intent("com.spark.ebike.service.BLEservice1.SEND_CLEAR_DEVICE_ALL_DATA");
                else if(bleDevice.getServiceNumber()==2)
                    intent=new Intent("com.spark.ebike.service.BLEservice2.SEND_CLEAR_DEVICE_ALL_DATA");
                else if(bleDevice.getServiceNumber()==3)
                    intent=new Intent("com.spark.ebike.service.BLEservice3.SEND_CLEAR_DEVICE_ALL_DATA");
                else if(bleDevice.getServiceNumber()==4)
                    intent=new Intent("com.spark.ebike.service.BLEservice4.SEND_CLEAR_DEVICE_ALL_DATA");
                else if(bleDevice.getServiceNumber()==5)
                    intent=new Intent("com.spark.ebike.service.BLEservice5.SEND_CLEAR_DEVICE_ALL_DATA");
                sendBroadcast(intent);
                LoadingDialog.showLoading(this);
            } else {
                LoadingDialog.showLoading(this);
                DeviceSocketApi.unbindDevice(wifiDevices.get(wifiLogoutIndex).getObjectId(),
                        wifiDevices.get(wifiLogoutIndex).getUser().getIdentity());
            }
        } else if (requestCode == 666 && resultCode == RESULT_OK) {  // 增加设备提醒对话框
            startActivity(new Intent(this,AddDeviceActivity.class));
        }else if(requestCode == 111 && resultCode == 90956 ){
            boolean isAllow = data.getBooleanExtra("AllowDailog.RESULT_STATUS",false);
            int type =  data.getIntExtra("AllowDailog.DAILOG_TYPE_EXTRA",1);

            // Type 1 stores the notification choice and type 2 the location choice; both mark the
            // first start as done.
            if(type == 1){
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.SENT_NOTIFICATION",isAllow).apply();
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", false).apply();

            }else if(type == 2){
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION",isAllow).apply();
                prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", false).apply();
                // Allowing location starts it at once and swaps the button for the place label;
                // refusing shows the button again so the prompt can be reopened.
                if(isAllow){
                    // 允许
                    getLocation();
                    getLocationButton.setVisibility(View.GONE);
                    locationView.setVisibility(View.VISIBLE);

                }else{
                    // 不允许
                    getLocationButton.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.GONE);

                }
            }


        }

    }

    /**
     * Only this exact server text triggers the removal task on the UI thread; any other message is
     * only logged.
     */
    @Override
    public void onSuccess(String message, String api) {
        Log.e(TAG,"\u6536\u5230\u670d\u52a1\u5668\u6570\u636e\uff1a"+message);
        if(message.equals("Device(s) unbinded. Please remove following device from your local list")){
            runOnUiThread(new DeviceRemovedTask(this));
        }
    }

    /**
     * Receives the address lookup's answer on the main thread. Result code 0 carries an Address;
     * any other code carries an error string under the same key, shown in a toast. A null bundle
     * is logged and ignored.
     */
    class AddressResultReceiver extends ResultReceiver {  // 获取地址结果回调类
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            if(resultData == null){
                Logger.e(TAG, "resultData=null!!!!!!");
                return;
            }

            if (resultCode == 0) {
                address = resultData.getParcelable("com.spark.reac.timatrix.RESULT_DATA_KEY");
                boolean isChange  = resultData.getBoolean("com.spark.reac.timatrix.IS_CHANGE_EXTRA", false);

                Log.i(TAG, "address-->" + address);

                // 获取位置标号名
                if ((address.getThoroughfare()) != null) {
                    // The label uses the most specific part present, in the order thoroughfare,
                    // sublocality, locality, admin area; if all four are null the previous text
                    // stays.
                    locationView.setText(address.getThoroughfare());
                } else if ((address.getSubLocality()) != null) {
                    locationView.setText(address.getSubLocality());
                } else if ((address.getLocality()) != null) {
                    locationView.setText(address.getLocality());
                } else if ((address.getAdminArea()) != null) {
                    locationView.setText(address.getAdminArea());
                }

                // A label shorter than two characters counts as no result, so firstLocation goes
                // back to true and the next location update starts another lookup.
                if(locationView.getText().toString().equals("") || locationView.getText().toString().length() < 2){
                    firstLocation = true;
                }else{
                    firstLocation = false;
                }

                // Only logs the current time; the formatter plays no part in the label.
                SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.CHINA);
                Date date = new Date();  // 获取系统时间
                Logger.e(TAG, formatter.format(date));
                Logger.e(TAG, "address:" + address);
                Logger.e(TAG, "AddressLine 0:" + address.getAddressLine(0));

                // With isChange set, the resolved address is broadcast so other registered
                // receivers get it.
                if (isChange) {
                    Intent intent = new Intent("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION");
                    intent.putExtra("MainActivity.LOCATION_EXTRA", address);
                    sendBroadcast(intent);
                }
            }
            else {
                String errorInfo = resultData.getString("com.spark.reac.timatrix.RESULT_DATA_KEY");
                Logger.e(TAG, "\u89e3\u6790\u7ecf\u7eac\u5ea6\u5931\u8d25:" + errorInfo);
                Toast.makeText(MainActivity.this,"\u5730\u5740\u83b7\u53d6\u5931\u8d25\uff1a"+ errorInfo, Toast.LENGTH_LONG).show();
            }
        }
    }
}
