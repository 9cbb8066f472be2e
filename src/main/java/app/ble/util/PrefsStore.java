/*
 * Persists values in private SharedPreferences files named by the caller, always opened through
 * the application context. saveObject turns an object into Java-serialized bytes encoded as Base64
 * text, and loadObject reverses that. saveString and getStoredString write and read plain strings.
 * Writes use apply, so they return before reaching disk.
 */
package app.ble.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefsStore {
    public static final String TAG = "d";

    // 支持序列化操作
    public static void saveObject(String preference, String key, Object obj, Context context) {
        Context appContext = context.getApplicationContext();

        SharedPreferences prefs = appContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String stored = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(obj);
            //将字节流编码成base64的字符窜
            stored = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If serialization fails, null is put, which SharedPreferences treats as removing the
            // key.
            stored = null;
        }
        editor.putString(key, stored);
        editor.apply();
        // Logging only; a null obj is still serialized as a null reference, so something is
        // stored.
        if (obj == null) {
            Log.e(TAG, "存储设备列表：null");
        } else {
            Log.e(TAG, "存储设备列表："+obj.toString());
        }
    }

    /**
     * Returns the raw stored text, Base64 included for saveObject entries, or null when the key is
     * absent.
     */
    public static Object getStoredString(String preference, String key, Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static Object loadObject(String preference, String key, Context context)
    {
        Context appContext = context.getApplicationContext();

        Object obj = null;
        SharedPreferences prefs = appContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        String stored = prefs.getString(key, null);
        if (stored != null)
        {
            //创建字节流
            byte[] buff = Base64.decode(stored.getBytes(), Base64.DEFAULT);
            // Reverses saveObject's Base64 step; any exception while reading the object, such as a
            // class no longer present, yields null.
            ByteArrayInputStream bais = new ByteArrayInputStream(buff);
            try {
                //创建对象输入流，并封装字节流
                ObjectInputStream ois = new ObjectInputStream(bais);
                //将字节流转换为对象
                obj = ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
            return obj;
        }
        else
        {
            // No stored value under the key returns null, the same as a failed read.
            return obj;
        }

    }


    public static void saveString(String table, String key, String theString, Context context)
    {
        Context appContext = context.getApplicationContext();

        SharedPreferences prefs = appContext.getSharedPreferences(table, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null string removes the key rather than storing a value.
        editor.putString(key, theString);
        editor.apply();
        if (theString == null) {
            Log.e(TAG, "存储设备列表："+"null");
        } else {
            Log.e(TAG, "存储设备列表："+theString);
        }
    }

}
