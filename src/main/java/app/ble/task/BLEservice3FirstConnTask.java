/*
 * Applies first-connection settings in sequence: the time-format sync packet (49), a
 * waitLock(1000), the brightness command (50), and another waitLock(1000). Only then does it
 * broadcast that first-connection setup is finished, so listeners see that signal after both
 * sends.
 */
package app.ble.task;

import android.content.Intent;

import com.spark.reac.timatrix.service.BLEservice3;

public class BLEservice3FirstConnTask implements Runnable{
    public BLEservice3FirstConnTask(BLEservice3Receiver receiver,boolean timeFormat,int brightness){
        this.receiver=receiver;
        this.is24Hour=timeFormat;
        this.brightness=brightness;
    }

    public final BLEservice3Receiver receiver;
    public final boolean is24Hour;
    public final int brightness;

    @Override
    public void run() {
        // 发送时间设置（12小时或24小时制）
        receiver.service.sendData(BLEservice3.TAG, receiver.service.buildSyncPacket(49, is24Hour), false);
        receiver.service.waitLock(1000);
        // 发送亮度设置
        receiver.service.sendData(BLEservice3.TAG, receiver.service.buildCommand(50, new int[]{brightness + 1}), false);
        receiver.service.waitLock(1000);
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_DATA_FIRST_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
