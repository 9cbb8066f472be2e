/*
 * Writes byte commands to a BLE device's write characteristic and schedules at most one resend
 * chain at a time. sendData and sendDataDelayed look up the service and characteristic on the
 * inherited bluetoothGatt, narrow each int to a byte and write with up to three attempts. When
 * asked, they schedule a ResendTask on handler, removing any earlier one first. That task calls
 * sendDataDelayed again with resend on, so the command repeats every delayMs until
 * cancelPendingResend removes it. Incoming data goes to handleCommand and then to handleReply,
 * which subclasses supply.
 */
package ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;

import app.logging.Logger;

import java.util.ArrayList;

/**
 * 发送命令
 */
public abstract class BleCommandSender extends BleConnectService implements CommandCallback {
    public static final String TAG = "h";


    /**
     * Monitor for waitLock; cancelPendingResend calls notifyAll on it, so a waiting thread wakes
     * early.
     */
    public final Object lock = new Object();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; resend tasks run there.
     */
    public Handler handler = new Handler();


    /**
     * 等待锁
     *
     * @param timeout 超时时间
     */
    public void waitLock(int timeout) {
        synchronized (lock) {
            try {
                // Returns after timeout ms or when cancelPendingResend notifies, whichever comes
                // first; an interrupt is only printed. A timeout of 0 waits until notified.
                lock.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 休眠
     *
     * @param ms 毫秒
     */
    public void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public Runnable pendingResend; // 等待重发

    /**
     * 取消重发.
     */
    public void cancelPendingResend() {
        // Removing the runnable stops the chain, because each run schedules the next;
        // pendingResend itself stays set.
        if (pendingResend != null) {
            handler.removeCallbacks(pendingResend);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 发送数据,重发次数为3
     *
     * @param tag      TAG
     * @param cmds     命令
     * @param resend   是否重发
     */
    public void sendData(String tag, ArrayList<Integer> cmds, boolean resend) {
        BluetoothGattService SRSBleService;
        if (bluetoothGatt == null) {
            Log.e(tag, "mBluetoothGatt is null");
            return;
        }

        // A missing service drops the link through handleServiceMissing, while a missing
        // characteristic below only logs.
        SRSBleService = bluetoothGatt.getService(shortToUuid(32));
        if (SRSBleService == null) {
            Log.e(tag, "SERVICE is null");
            handleServiceMissing();
            return;
        }
        BluetoothGattCharacteristic SRS_Characteristic_WRITE;
        SRS_Characteristic_WRITE = SRSBleService.getCharacteristic(shortToUuid(33));       //get SRS_Characteristic_WRITE
        if (SRS_Characteristic_WRITE == null) {
            Log.e(tag, "SRS_Characteristic_WRITE is null");
            return;
        }
        int size = cmds.size();
        byte[] buff = new byte[size];
        StringBuffer sb = new StringBuffer();
        boolean isOk;
        for (int i = 0; i < size; i++) {
            // byteValue keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0; the log
            // still prints the full int in hex.
            buff[i] = cmds.get(i).byteValue();
            sb.append("0x").append(Integer.toHexString(cmds.get(i))).append(",");
        }
        sb.append("(size:" + size + ")").append(",(").append(describeCommand(cmds)).append(")");
        SRS_Characteristic_WRITE.setValue(buff);
        isOk = bluetoothGatt.writeCharacteristic(SRS_Characteristic_WRITE);
        Logger.i(tag, "send data:" + sb.toString() + " successful?" + isOk);
        int repeat = 0;
        // At most three writes in all. repeat reaches 1 and then 2 before the second and third
        // attempts, each made after 150 ms. Reaching 3 ends the method with no resend scheduled.
        // The sleeps block the calling thread.
        while (!isOk) {
            if (++repeat == 3)
                return;
            sleepMs(150);
            isOk = bluetoothGatt.writeCharacteristic(SRS_Characteristic_WRITE);
            Logger.i(tag, "send data:" + sb.toString() + " successful?" + isOk);
        }
        if (!resend)
            return;
        // A new chain replaces the one before it, so only one is ever scheduled.
        if (pendingResend != null) {
            handler.removeCallbacks(pendingResend);
        }
        // The first resend comes 3000 ms later and then every 3000 ms, because ResendTask passes
        // its delay on.
        pendingResend = new ResendTask(cmds, 3000, tag);
        handler.postDelayed(pendingResend, 3000);
    }


    public String describeCommand(ArrayList<Integer> list){
        // Needs a command and a value. [65, 3] gives SEND_DATA_REQUEST_HEADER, three spaces and 3;
        // [49, 0] gives SEND_RESET_TIME_HEADER; any other first value gives unKnown. Both send
        // methods put the result in their log line.
        if (list==null || list.size()<2){
            return "size is 1 ! " ;
        }
        String ret = "unKnown";
        int command= list.get(0);
        int value = list.get(1);
        switch (command){
            case 49:
                ret = ("SEND_RESET_TIME_HEADER");
                break;
            case 65:
                ret = "SEND_DATA_REQUEST_HEADER   " + value;
                break;
        }
        return ret;
    }

    /**
     * Called when the clock offers no service fff0: logs it and drops the link, so the
     * disconnect callback schedules a reconnect.
     */
    public void handleServiceMissing() {
        Log.e(getLogTag() + "_BaseConn", "Device is not supported");
        disconnect();
    }

    /**
     * 命令发送数据
     *
     * @param tag      TAG
     * @param cmds     命令
     * @param resend  是否重发
     * @param delayMs 重发延时
     */
    public void sendDataDelayed(String tag, ArrayList<Integer> cmds, boolean resend, int delayMs) {
        // Takes the same steps as sendData, but logs through Log.i and takes the resend delay from
        // delayMs. ResendTask calls this method, so every link of a chain uses the delay the chain
        // started with.
        BluetoothGattService SRSBleService;
        if (bluetoothGatt == null) {
            Log.e(tag, "mBluetoothGatt is null");
            return;
        }

        SRSBleService = bluetoothGatt.getService(shortToUuid(32));
        if (SRSBleService == null) {
            Log.e(tag, "SERVICE is null");
            handleServiceMissing();
            return;
        }
        BluetoothGattCharacteristic SRS_Characteristic_WRITE;
        SRS_Characteristic_WRITE = SRSBleService.getCharacteristic(shortToUuid(33));       //get SRS_Characteristic_WRITE
        if (SRS_Characteristic_WRITE == null) {
            Log.e(tag, "SRS_Characteristic_WRITE is null");
            return;
        }
        int size = cmds.size();
        byte[] buff = new byte[size];
        StringBuffer sb = new StringBuffer();
        boolean isOk;
        for (int i = 0; i < size; i++) {
            buff[i] = cmds.get(i).byteValue();
            sb.append("0x").append(Integer.toHexString(cmds.get(i))).append(",");
        }
        sb.append("(size:" + size + ")").append(",(").append(describeCommand(cmds)).append(")");
        SRS_Characteristic_WRITE.setValue(buff);
        isOk = bluetoothGatt.writeCharacteristic(SRS_Characteristic_WRITE);
        Log.i(tag, "send data:" + sb.toString() + " successful?" + isOk);
        int repeat = 0;
        while (!isOk) {
            if (++repeat == 3)
                return;
            sleepMs(150);
            isOk = bluetoothGatt.writeCharacteristic(SRS_Characteristic_WRITE);
            Log.i(tag, "send data:" + sb.toString() + " successful?" + isOk);
        }
        if (!resend)
            return;
        if (pendingResend != null) {
            handler.removeCallbacks(pendingResend);
        }
        pendingResend = new ResendTask(cmds, delayMs, tag);
        handler.postDelayed(pendingResend, delayMs);
    }


    @Override
    public void onDataReceived(ArrayList<Integer> args, BluetoothGattCharacteristic characteristic, String tag) {
        // handleCommand sees the data before handleReply; the characteristic and tag are not
        // passed on.
        handleCommand(args);
        handleReply(args);
    }


    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list alter
     * every resend.
     */
    class ResendTask implements Runnable {
        public ArrayList<Integer> list;
        public int delayMs;

        public ResendTask(ArrayList<Integer> list, int delayMs, String tag) {
            this.list = list;
            this.delayMs = delayMs;
        }

        @Override
        public void run() {
            // Resends log under the class TAG, not the tag given to the first send.
            if (list != null)
                sendDataDelayed(TAG, list, true, delayMs);
        }
    }

    /**
     * 构建命令
     *
     * @param header 命令头
     * @param cmds   命令
     * @return 命令列表
     */
    public ArrayList<Integer> buildCommand(int header, int... cmds) {
        // The header comes first, then the values in order: buildCommand(49, 1, 2) gives [49, 1,
        // 2]. With no values the list holds only the header, which describeCommand reports as too
        // short.
        ArrayList<Integer> cmd = new ArrayList<>();
        cmd.add(header);
        for (int i : cmds) {
            cmd.add(i);
        }
        return cmd;
    }
}
