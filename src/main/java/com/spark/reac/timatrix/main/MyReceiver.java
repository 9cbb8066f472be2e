/*
 * Handles the START_NOTIFICATION broadcast by posting a reminder for one event and then rebuilding
 * the alarm list from stored data. It first turns the alert code and event time from the extras
 * into a text such as "Today at 09:30 AM". It posts that text in a high-priority notification that
 * opens MainActivity. It then loads the saved BLE device list and converts every event of every
 * device into a WakeBean holding the alarm's hour and minute. Finally it cancels the scheduler's
 * alarms and passes the list to a ListDispatcher on a new thread. Any other action is only logged.
 */
package com.spark.reac.timatrix.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.alarm.ui.AlarmScheduler;
import app.alarm.ui.WakeBean;
import ble.bean2.BleDevice;
import ble.bean2.EventBean;
import app.ble.util.ListDispatcher;
import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyReceiver extends BroadcastReceiver {
    public static final String TAG = "MyReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction may be null; calling equals on the constant avoids a null dereference.
        String action = intent.getAction();
        Log.e(TAG, "action:" + action + "    定时闹钟通知打开！");

        if ("com.spark.reac.timatrix.main.START_NOTIFICATION".equals(action)) {
            Log.e(TAG, "started:发送时间提醒的通知");
            String eventName = intent.getStringExtra("MyReceiver.EVENT_NAME");
            int alert = intent.getIntExtra("MyReceiver.ALERT", 0);
            long eventTime = intent.getLongExtra("MyReceiver.EVENT_TIME", 0);
            int clockIndex = intent.getIntExtra("clockIndex", 0);

            String msg = "";
            // Gives a 12-hour clock with an English AM/PM marker; for example, an event at 14:05
            // shows as "02:05 PM".
            SimpleDateFormat sdf=new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            // Alert code 0 means the reminder fires at the event time itself, so no time is shown.
            if (alert == 0) {
                msg = "At now";
            } else if (alert == 5) {
                msg = new StringBuilder()
                        .append("Tomorrow at ")
                        .append(sdf.format(new Date(eventTime)))
                        .toString();
            } else if (alert == 6) {
                msg = new StringBuilder()
                        .append("2 days later at ")
                        .append(sdf.format(new Date(eventTime)))
                        .toString();
            } else if (alert == 7) {
                msg = new StringBuilder()
                        .append("7 days later at ")
                        .append(sdf.format(new Date(eventTime)))
                        .toString();
            } else {
                //当前时间
                Date curDate = new Date(System.currentTimeMillis());
                String curTime = (new SimpleDateFormat("yyyy-MM-dd")).format(curDate);

                //外界传入的时间
                Date inputDate = new Date(eventTime);
                String inputTime = (new SimpleDateFormat("yyyy-MM-dd")).format(inputDate);

                // For example, code 3 (one hour ahead) for an event at 00:30 fires at 23:30 the
                // day before, so the dates differ and the text is "Tomorrow at 12:30 AM". Any date
                // other than today gets the Tomorrow label.
                if (curTime.equals(inputTime)) {
                    msg = new StringBuilder()
                            .append("Today at ")
                            .append(sdf.format(new Date(eventTime)))
                            .toString();
                } else {
                    msg = new StringBuilder()
                            .append("Tomorrow at ")
                            .append(sdf.format(new Date(eventTime)))
                            .toString();
                }
            }

            //发送通知
            final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id makes each new reminder replace the previous one in the shade rather than
            // add another.
            final int notificationId = 67;

            //1、创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel id "1" must match the id given to the builder below; on Android O and
                // later a notification posted to a channel that does not exist is not shown.
                NotificationChannel channel =
                        new NotificationChannel("1", "default", NotificationManager.IMPORTANCE_DEFAULT);
                //指示灯及其颜色
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                //是否在桌面图标上显示此渠道的角标
                channel.setShowBadge(true);
                nm.createNotificationChannel(channel);
            }

            //构建通知
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");

            //2、设置通知
            //设置状态栏中的小图标
            builder.setSmallIcon(R.mipmap.ic_launcher);

            //设置标题
            builder.setContentTitle(eventName);
            //设置通知内容
            builder.setContentText(msg);
            //设置通知时间
            long when = System.currentTimeMillis();
            // The notification's shown time is the moment it is posted, not the event time.
            builder.setWhen(when);

            // The MAIN action with the LAUNCHER category makes a tap behave like the launcher
            // icon, bringing the app's task forward.
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time and
            // refreshes its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            //启动主界面的PendingIntent
            builder.setContentIntent(contentIntent);
            // A full-screen intent with high priority lets the system show the reminder as a
            // heads-up or over the lock screen.
            builder.setFullScreenIntent(contentIntent, true);

            //设置状态栏提示文字
            builder.setTicker("悬浮通知");

            //设置为默认的声音、震动和指示灯
            // DEFAULT_ALL requests default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);

            // Priority affects devices before Android O; on later versions the importance comes
            // from the channel created above.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            //3、发送通知
            nm.notify(notificationId, builder.build());

            // Reads the device list saved in the shared preferences file named in the first
            // argument; when nothing is stored the result is null and no alarms are rebuilt.
            final ArrayList<BleDevice> bleDeviceList = (ArrayList)PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                    "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",
                    context);
            if (bleDeviceList != null) {
                final List<WakeBean> wakeBeanList = new ArrayList<>();
                for (int i = 0; i < bleDeviceList.size(); i++) {
                    final BleDevice bleDevice = bleDeviceList.get(i);
                    List<EventBean> eventBeanList = bleDevice.events;
                    for (int k = 0; k < eventBeanList.size(); k++) {
                        EventBean eventBean = eventBeanList.get(k);

                        Calendar calendar = Calendar.getInstance();
                        // Starts from the event time, so an alert code outside 0 to 7 leaves the
                        // alarm at the event itself.
                        long alarmTimeMilli = eventBean.time;
                        //将Bean中事件的时间转为闹钟的时间（毫秒）
                        switch (eventBean.alert) {
                            case 0:
                                alarmTimeMilli = eventBean.time;
                                break;
                            case 1:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_FIFTEEN_MINUTES;
                                break;
                            case 2:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_HALF_HOUR;
                                break;
                            case 3:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_HOUR;
                                break;
                            case 4:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_HOUR * 2;
                                break;
                            case 5:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_DAY;
                                break;
                            case 6:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_DAY * 2;
                                break;
                            case 7:
                                alarmTimeMilli = eventBean.time - AlarmManager.INTERVAL_DAY * 7;
                                break;
                        }
                        //获取Calendar的实例，把毫秒数转换成Calendar的实例
                        calendar.setTimeInMillis(alarmTimeMilli);

                        WakeBean wakeBean = new WakeBean();
                        // Only the hour (0 to 23) and minute of the alarm are kept; the date is
                        // dropped, and the event's own time is kept in eventTime.
                        wakeBean.hour = calendar.get(Calendar.HOUR_OF_DAY);
                        wakeBean.minute = calendar.get(Calendar.MINUTE);
                        wakeBean.repeatData = eventBean.repeat;
                        wakeBean.alert = eventBean.alert;
                        wakeBean.eventTime = eventBean.time;
                        wakeBean.isStateOn = eventBean.status;
                        wakeBean.label = eventBean.eventName;

                        wakeBeanList.add(wakeBean);
                    }
                }

                int wakeBeanCount = wakeBeanList.size();

                // Uses the same preferences file name that the device list was loaded from.
                SharedPreferences prefs =
                        context.getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_MULTI_PROCESS);
                AlarmScheduler alarmScheduler = new AlarmScheduler(context, prefs, 0);
                // Runs on the receiving thread before the dispatch thread starts, so this cancel
                // always happens before anything the dispatcher does.
                alarmScheduler.cancelAllAlarms();

                //在子线程中处理闹钟列表
                Thread dispatchThread = new Thread(new ListDispatcher(
                        wakeBeanCount,
                        wakeBeanList,
                        alarmScheduler));
                // The thread is started and not joined; onReceive returns while the list is still
                // being handled.
                dispatchThread.start();
            }
        }
    }
}
