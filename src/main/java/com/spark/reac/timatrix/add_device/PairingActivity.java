/*
 * Sends the phone's Wi-Fi SSID and password to a device over a TCP socket, then waits for the
 * device to come online and binds it to the user's account through DeviceSocketApi. onResume
 * starts ConnectThread, which retries the socket until it opens, then starts ReceiveThread and,
 * one second later, SendThread. SendThread resends the same CRC-framed credentials packet every
 * second until ReceiveThread sees a reply whose first byte is 0xAD. ReceiveThread then polls the
 * server connection state and calls bindDevice with this activity as callback, so the result
 * arrives in onSuccess or onError. All threads share the static socket and the connecting, sending
 * and receiving flags, which onDestroy clears to stop every loop.
 */
package com.spark.reac.timatrix.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.util.TimeFormat;
import app.base.TitleBarActivity;
import ble.bean2.AlarmBean;
import ble.bean2.EventBean;
import app.logging.Logger;
import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.UserModel;
import app.alarm.model.WiFiDeviceModel;
import app.ble.event.DeviceSocketApi;
import ble.event.SocketState;
import app.devices.callbacks.NoOpRunnable;
import app.devices.callbacks.PairFailureRunnable;
import app.devices.callbacks.PairSuccessRunnable;
import app.devices.callbacks.PairTimeoutRunnable;

import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PairingActivity extends TitleBarActivity
                             implements DeviceSocketApi.DeviceResultCallback{
    public static final String TAG = "PairingActivity";

    public String ssid = "", password = "", serverAddress = "192.168.4.1";
    public InetAddress ipAddress;
    public SendThread sendThread;
    public WiFiDeviceModel deviceInfo;
    Intent returnToMainIntent = new Intent();
    public int serverPort = 1025;
    /**
     * Each thread loops while its own flag is true, so clearing a flag is how the activity stops
     * that thread.
     */
    public boolean connecting = true;
    /**
     * Static, so every instance of the activity shares it; a failed write or read sets it to null.
     */
    public static Socket socket;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;
    public boolean receiving = false;
    /**
     * Kept as a field so the end-of-stream check after ReceiveThread's read loop can see the -1
     * that ended it.
     */
    public int readLength = 0;
    /**
     * onResume replaces this with a buffer sized to the actual credentials before any thread that
     * writes it is started.
     */
    public byte[] sendBuffer = new byte[29];
    public boolean sending = true;
    public ConnectThread connectThread;

    public String deviceId;
    public int identity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);
        ssid = getIntent().getStringExtra("com.spark.reac.timatrix.WIFI_SSID_EXTRA");
        password = getIntent().getStringExtra("com.spark.reac.timatrix.WIFI_PASSWORD_EXTRA");
        // identity falls back to 1 when the extra is absent; it and deviceId are passed unchanged
        // to bindDevice.
        identity = getIntent().getIntExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", 1);
        deviceId = getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA");

        bindViews();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.pairing);
        setup();
    }

    public void setup() {

    }

    @Override
    public void onDestroy() {
        MyApplication.activities.remove(this);
        // 停止连接、发送和接收线程,关闭与设备的连接
        connecting = false;
        sending = false;
        receiving = false;
        // Closing the socket makes a read blocked in ReceiveThread throw, so that thread leaves
        // its loop instead of waiting for data.
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        Logger.e(TAG, "绑定设备到服务器失败:" + error);
        // The failure runnable is posted with runOnUiThread so it runs on the main thread whatever
        // thread delivered the error.
        runOnUiThread(new PairFailureRunnable(this));
    }

    @Override
    public void onSuccess(String message, String data) throws JSONException {
        // Any other message is ignored, so nothing is posted to the UI for it.
        if (message.equals("Device binded.")) {
            Logger.e(TAG, "绑定设备到服务器成功");

            deviceInfo = new WiFiDeviceModel();
            // _id, device_serial, device_updated_at, event, alarm, setting, user and timezone are
            // required; a missing one throws JSONException out of this method before any UI
            // runnable is posted.
            JSONObject dataJSON = new JSONObject(data);

            String objectId = dataJSON.getString("_id");
            String deviceSerial = dataJSON.getString("device_serial");
            String deviceUpdatedAt = dataJSON.getString("device_updated_at");

            JSONArray eventJSONArray = dataJSON.getJSONArray("event");
            ArrayList<EventBean> eventList = new ArrayList<>();
            // One default bean is added per array entry, so each list has the same length as the
            // server array.
            for (int i = 0; i < eventJSONArray.length(); i++) {
                EventBean event = new EventBean();
                JSONObject tmp = (JSONObject) eventJSONArray.get(i);
                eventList.add(event);
            }

            JSONArray alarmJSONArray = dataJSON.getJSONArray("alarm");
            ArrayList<AlarmBean> alarmList = new ArrayList<>();
            for (int i = 0; i < alarmJSONArray.length(); i++) {
                AlarmBean alarm = new AlarmBean();
                JSONObject tmp = (JSONObject) alarmJSONArray.get(i);
                alarmList.add(alarm);
            }

            JSONObject settingJSON = dataJSON.getJSONObject("setting");
            String macAddress = settingJSON.getString("mac");
            String lastHeartbeatAt = settingJSON.getString("last_heartbeat_at");
            // name, clock, brightness and auto_brightness are optional and default to an empty
            // name, 12-hour clock, brightness 4 and no modes.
            String deviceName = "";
            if (settingJSON.has("name")) {
                deviceName = settingJSON.getString("name");
            }
            boolean is24HourClock = false;
            if (settingJSON.has("clock")) {
                is24HourClock = settingJSON.getBoolean("clock");
            }
            int brightness = 4;
            if (settingJSON.has("brightness")) {
                brightness = settingJSON.getInt("brightness");
            }
            ArrayList<AutoBrightnessMode> autoBrightnessModes = new ArrayList<>();
            if (settingJSON.has("auto_brightness")) {
                JSONArray brightnessJSONArray = settingJSON.getJSONArray("auto_brightness");
                for (int i = 0; i < brightnessJSONArray.length(); i++) {
                    AutoBrightnessMode mode = new AutoBrightnessMode();
                    JSONObject tmp = (JSONObject) brightnessJSONArray.get(i);
                    // Each auto-brightness entry must carry all six fields, while its _id is
                    // optional.
                    mode.brightnessStatus = tmp.getBoolean("status");
                    mode.brightnessStartHour = tmp.getInt("startHour");
                    mode.brightnessStartMin = tmp.getInt("startMinute");
                    mode.brightness = tmp.getInt("brightness");
                    mode.brightnessEndMin = tmp.getInt("endMinute");
                    mode.brightnessEndHour = tmp.getInt("endHour");
                    if (tmp.has("_id")) {
                        mode.brightnessId = tmp.getString("_id");
                    }
                    autoBrightnessModes.add(mode);
                }
            }

            JSONObject userJSON = dataJSON.getJSONObject("user");
            UserModel user = new UserModel();
            user.objectId = userJSON.getString("_id");
            user.identity = userJSON.getInt("identity");
            // Identities 1 to 3 get a fixed display name; any other value leaves the name unset.
            if (userJSON.getInt("identity") == 1) {
                user.setName("Admin");
            } else if (userJSON.getInt("identity") == 2) {
                user.setName("User 2");
            } else if (userJSON.getInt("identity") == 3) {
                user.setName("User 3");
            }
            user.setUserId(userJSON.getString("user_id"));

            int timezone = dataJSON.getInt("timezone");

            deviceInfo.setObjectId(objectId);
            deviceInfo.deviceSerial = deviceSerial;
            deviceInfo.macAddress = macAddress;
            deviceInfo.lastHeartbeatAt = lastHeartbeatAt;
            deviceInfo.deviceName = deviceName;
            deviceInfo.brightness = brightness;
            deviceInfo.autoBrightnessModes = autoBrightnessModes;
            deviceInfo.events = eventList;
            deviceInfo.alarms = alarmList;
            deviceInfo.user = user;
            deviceInfo.is24Hour = is24HourClock;
            deviceInfo.timezone = timezone;

            // deviceInfo is fully filled before the success runnable is posted with the serial.
            runOnUiThread(new PairSuccessRunnable(this, deviceSerial));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib: {
                finish();
            } break;
        }
    }

    /**
     * Appends a two-byte CRC of the message and writes the frame to the socket. For example, a
     * 1-byte message 0x01 has CRC 0xC0C1 and goes out as 0x01, 0xC1, 0xC0.
     */
    private void writeFrame(byte[] byteMessage) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        byte[] byteArray = new byte[byteMessage.length + 2];
        for (int i = 0; i < byteMessage.length; i++) {
            byteArray[i] = byteMessage[i];
        }
        int crc = crc16(byteMessage, byteMessage.length);
        buffer.putInt(crc);
        // putInt stores big-endian, so index 3 is the low byte and index 2 the high byte, and the
        // CRC is sent low byte first.
        byteArray[byteArray.length - 2] = buffer.get(3);
        byteArray[byteArray.length - 1] = buffer.get(2);

        try {
            outputStream = socket.getOutputStream();
        } catch (Exception e) {
            Logger.e("Control", "获取输出流错误");
        }
        try {
            outputStream.write(byteArray);
        } catch (IOException e) {
            Logger.e("Control", "发送错误,跳转到主界面!!");
            // Clearing sending ends SendThread's loop after this attempt, so a failed write is not
            // retried.
            sending = false;
            socket = null;
        }
    }

    /**
     * Bitwise CRC starting from 0: each byte is XORed into the low bits, then shifted right eight
     * times, XORing 0xA001 whenever the dropped bit was 1, so the result always fits in 16 bits.
     */
    public int crc16(byte[] byteMessage, int length) {
        int crc = 0;
        try {
            for (int i = 0; i < length; i++) {
                crc ^= byteMessage[i] & 0xFF;

                for (int j = 0; j < 8; j++) {
                    if ((crc & 0x0001) == 1) {
                        crc = (crc >> 1) ^ 0xA001;
                    } else {
                        crc = crc >> 1;
                    }
                }
            }
            return crc;
        } catch (Exception e) {
            return crc;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每个页面只连接一次,再次 resume 不再打开新的连接
        if (connectThread != null) return;
        // A header byte and two length bytes precede the credentials. For SSID "ab" and password
        // "xyz" this is 3 + 2 + 3 = 8 bytes, and writeFrame adds 2 CRC bytes for 10 on the wire.
        int frameLength = 2 + 1 + ssid.getBytes(StandardCharsets.UTF_8).length + password.getBytes(StandardCharsets.UTF_8).length;
        Log.e(TAG,"lenght:" + frameLength);
        sendBuffer = new byte[frameLength];
        connecting = true;
        receiving = false;
        connectThread = new ConnectThread();
        connectThread.start();
    }

    /**
     * Rebuilds the same frame from the current ssid and password on every pass and sends it once a
     * second until sending is cleared.
     */
    class SendThread extends Thread {

        @Override
        public void run() {
            byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
            byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
            while (sending) {
                sendBuffer[0] = (byte) 0xAC;
                // Each length takes one byte, so only its low 8 bits are sent.
                sendBuffer[1] = (byte) ssidBytes.length;
                sendBuffer[2] = (byte) passwordBytes.length;

                Logger.e(TAG, "通过热点发送数据：" + sendBuffer.length);
                for (int i = 0; i < ssidBytes.length; i++) {
                    Log.e(TAG,"sendbyte[" + (i+3) + "]" + ":" + (char) (ssidBytes[i] & 0xFF));
                    sendBuffer[i + 3] = ssidBytes[i];
                }
                for (int j = 0; j < passwordBytes.length; j++) {
                    Log.e(TAG,"sendbyte[" + (j+3+ssidBytes.length) + "]" + ":" + "*");
                    sendBuffer[j + 3 + ssidBytes.length] = passwordBytes[j];
                }

                // the password bytes at the end of the buffer are left out of the log
                int len = sendBuffer.length - passwordBytes.length;
                StringBuffer buf = new StringBuffer();
                for  (int i = 0;i < len; i++) {
                    byte b = sendBuffer[i];
                    if  (b < 0x0A)
                        buf.append((i == len - 1) ? "0x0" + Integer.toHexString(b & 0xFF) : "0x0" + Integer.toHexString(b & 0xFF) + ",");
                    else
                        buf.append((i == len - 1) ? "0x" + Integer.toHexString(b & 0xFF) : "0x" + Integer.toHexString(b & 0xFF) + ",");
                }
                Logger.i(TAG, "发送SSID和password:" + buf.toString());
                writeFrame(sendBuffer);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the socket and hands off to the receive and send threads; connecting is cleared only
     * on success or in onDestroy.
     */
    public class ConnectThread extends Thread {

        @Override
        public void run() {
            while (connecting) {
                try {
                    Logger.e(TAG, "连接服务器");
                    ipAddress = InetAddress.getByName(net.ellazo.ServerAddress.resolve(serverAddress));
                    // If this throws IOException, connecting stays true and the loop tries again
                    // at once.
                    socket = new Socket(ipAddress, serverPort);
                    connecting = false;
                    runOnUiThread(new NoOpRunnable(this));
                    inputStream = socket.getInputStream();
                    receiving = true;
                    ReceiveThread receiveThread = new ReceiveThread();
                    receiveThread.start();
                    // The receiver is started first, so no reply to the first frame is missed.
                    Thread.sleep(1000);
                    sendThread = new SendThread();
                    sendThread.start();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    Logger.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits for the device's acknowledgement, then drives the server-side binding step.
     */
    public class ReceiveThread extends Thread {
        public final PairingActivity activity = PairingActivity.this;

        @Override
        public void run() {
            while (receiving) {
                try {
                    byte[] readBuffer = new byte[1024];//读取缓冲区,read 阻塞到有数据或连接关闭
                    // Each chunk is rendered as text with a leading space per byte, so n bytes
                    // make 3n characters.
                    while ((readLength = inputStream.read(readBuffer)) > 0) { // as hex text
                        String hexString = "";
                        for (int i = 0; i < readLength; i++) {
                            String byteHex = Integer.toHexString(readBuffer[i] & 0XFF);
                            if (byteHex.length() == 1){
                                byteHex = "0" + byteHex;
                            }
                            hexString +=  (" " + byteHex);
                        }

                        Logger.e(TAG, "接收任务成功 str:" + hexString);

                        // Three characters means a single byte, so only chunks of two or more
                        // bytes are examined.
                        if (hexString.length() <= 3) {
                            continue;
                        }

                        // Characters 1 to 3 are the hex digits of the chunk's first byte.
                        String firstByte = hexString.substring(1, 3);
                        if (firstByte.toLowerCase().equals("ad")) {
                            // Stopping sending ends the credential resends, and clearing receiving
                            // keeps the outer loop from reading again after this step.
                            sending = false;
                            receiving = false;

                            // 开始进行下一步
                            int secondsConnected = 0;
                            int waited = 0;
                            // Polls once a second: seconds with the server socket connected count
                            // toward six, and the other seconds count toward the sixty-second
                            // timeout.
                            while (true) {
                                if (DeviceSocketApi.connectionStatus == SocketState.SocketConnected) {
                                    Thread.sleep(1000);
                                    secondsConnected++;
                                    // secondsConnected is never reset, so the six connected
                                    // seconds need not be consecutive.
                                    if (secondsConnected >= 6) {
                                        break;
                                    } else {
                                        continue;
                                    }
                                }

                                Logger.e(TAG, "发送信息成功，等待连接网络。" + MainActivity.autoRefreshEnabled);

                                Thread.sleep(1000);
                                waited++;
                                if (waited >= 60) { // 60秒
                                    // This thread ends here without binding, and the timeout
                                    // runnable is left to the UI thread.
                                    runOnUiThread(new PairTimeoutRunnable(this));
                                    return;
                                }
                            }

                            Logger.e(TAG, "发送信息成功，绑定设备到服务器中。");
                            // The callback must be set before bindDevice so the reply is delivered
                            // to onSuccess or onError of this activity.
                            DeviceSocketApi.deviceResultCallback = PairingActivity.this;
                            DeviceSocketApi.bindDevice(deviceId, identity, TimeFormat.DateListHelper.latitude, TimeFormat.DateListHelper.longitude);

                            return;
                        }
                    }
                    // Reaching here with -1 means the device closed the connection, so this thread
                    // stops receiving.
                    if (readLength == -1) {
                        Logger.e(TAG,"接收任务错误 ReadbyteLen == -1");
                        socket = null;
                        receiving = false;
                    }
                } catch (IOException e) {
                    Logger.e(TAG,"接收任务错误 IOException");
                    receiving = false;
                    socket = null;
                } catch (InterruptedException e) {
                    Logger.e(TAG,"接收任务错误 InterruptedException");
                    e.printStackTrace();
                }
            }
        }
    }
}
