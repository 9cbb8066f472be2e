// Stand-in for a BLE alarm clock (under a name the app scans for) in range of the phone, on Robolectric's Bluetooth shadows.
package hosts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/*
 * API (one object per clock):
 *   new BleClock(name, address, rssi)  the clock is in range: the phone's Bluetooth is on (BLE feature, adapter enabled) and
 *                                      BluetoothAdapter.getRemoteDevice(address) is this clock; connectGatt connects to it.
 *   advertise()                        one advertisement (name as AD type 0x09) to every LE scan the app runs (startLeScan callbacks).
 *   frames                             every frame the app wrote to FFF1, in order (byte[] each; byte 0 = command).
 *   commands() / count(cmd) / last(cmd) the command bytes in order / how many frames of a command / the last frame of a command.
 *   connected()                        whether an app GATT link to the clock is up.
 *   notifyApp(bytes...)                the clock sends a notification on FFF4.
 * Behaviour: offers service FFF0 with FFF1 (write, write-no-response) and FFF4 (notify, CCCD 2902); answers 0x91 on FFF4 after each
 * 0x33 frame. Link callbacks (connected, services discovered, disconnected, notifications) reach the app's BluetoothGattCallback later on
 * the main looper, as the stack's binder thread would; so a run idles the main looper (AppRun.run) while it waits. Writes are logged on
 * the writing thread. Nothing reaches a closed GATT.
 * The app's services write from worker threads with real pauses (0.5-1 s a frame), so a run waits with
 * AppRun.await(() -> clock.count(0x34) == 15, 20000). Example: BleClockJobsTest (pairing, reconnect, delete, weather).
 * On connect the app waits 1 s (real time) before it reads the stored clocks: a run that saves a new clock sooner also gets the
 * stored-clock replay (0x31 0x32 0x33 0x34x15); wait for the connect's first 0x31 before pressing Save, as a user would take longer.
 */
public class BleClock {
    public static final UUID SERVICE = uuid(0xfff0), WRITE = uuid(0xfff1), NOTIFY = uuid(0xfff4), CCCD = uuid(0x2902);

    public final String name;
    public final String address;
    public final int rssi;
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    public final List<BluetoothGatt> links = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
    private final Handler main = new Handler(Looper.getMainLooper());

    public BleClock(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::attach);
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /** Sends one advertisement to every running LE scan. */
    public void advertise() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        byte[] n = name.getBytes();
        byte[] record = new byte[n.length + 2];
        record[0] = (byte) (n.length + 1);
        record[1] = 0x09;
        System.arraycopy(n, 0, record, 2, n.length);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
            // Each callback runs at once on the caller's thread, and only when advertise() is
            // called, while the stack reports each received advertisement on its binder thread.
            // The record holds only the name field.
            callback.onLeScan(device, rssi, record);
        }
    }

    public List<Integer> commands() {
        List<Integer> out = new ArrayList<>();
        synchronized (frames) {
            for (byte[] frame : frames) out.add(frame[0] & 0xff);
        }
        return out;
    }

    public int count(int command) {
        return Collections.frequency(commands(), command);
    }

    public byte[] last(int command) {
        synchronized (frames) {
            for (int i = frames.size() - 1; i >= 0; i--) {
                if ((frames.get(i)[0] & 0xff) == command) return frames.get(i);
            }
        }
        return null;
    }

    public boolean connected() {
        synchronized (links) {
            for (BluetoothGatt gatt : links) {
                ShadowBluetoothGatt shadow = Shadow.extract(gatt);
                if (shadow.isConnected() && !shadow.isClosed()) return true;
            }
        }
        return false;
    }

    /** The clock sends a notification on FFF4 to every open link. */
    public void notifyApp(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        synchronized (links) {
            for (BluetoothGatt gatt : links) {
                ShadowBluetoothGatt shadow = Shadow.extract(gatt);
                if (!shadow.isConnected() || gatt.getService(SERVICE) == null) continue;
                BluetoothGattCharacteristic notify = gatt.getService(SERVICE).getCharacteristic(NOTIFY);
                // The notification is sent whether or not the app turned notifications on through
                // the CCCD. Only the two-argument onCharacteristicChanged is called, so an app
                // that overrides only the three-argument one added in Android 13 receives nothing.
                main.post(() -> {
                    if (shadow.isClosed() || !shadow.isConnected()) return;
                    notify.setValue(value);
                    ((Link) shadow.getGattCallback()).app.onCharacteristicChanged(gatt, notify);
                });
            }
        }
    }

    /** A new GATT from the app's connectGatt: offer the service, route the callbacks, connect a moment later. */
    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link(gatt, shadow, shadow.getGattCallback()));
        links.add(gatt);
        main.post(() -> {
            if (!shadow.isClosed()) shadow.notifyConnection(address);
        });
    }

    /** Sits between the GATT shadow and the app's callback: logs the writes and hands the link events on later. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
        }

        /** Whether the app was told that the link is up: a connect() on a link that is up (or coming up) reports nothing new. */
        boolean up;

        /**
         * Callbacks not overridden in this class, such as onMtuChanged or onCharacteristicRead, do
         * nothing and never reach the app.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                boolean connected = newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED;
                if (shadow.isClosed() || connected == up) return;
                up = connected;
                app.onConnectionStateChange(g, status, newState);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (!shadow.isClosed()) app.onServicesDiscovered(g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (!shadow.isClosed()) app.onDescriptorWrite(g, descriptor, status);
            });
        }

        /**
         * The write is not handed on, so the app's onCharacteristicWrite is never called, while
         * the stack calls it after each write.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            frames.add(frame);
            if ((frame[0] & 0xff) == 0x33) notifyApp(0x91);
        }
    }
}
