/*
 * Sends the settings needed on first connection in a fixed order. First a 0x31 sync packet built
 * from the 24-hour flag, then a 0x32 command carrying brightness plus one, so level 0 goes out as
 * 1. waitLock(1000) follows each send, and the task then broadcasts the first-data finish action.
 */
package app.ble.task;

import android.content.Intent;

import com.spark.reac.timatrix.service.BLEservice1;

public class Service1FirstConnTask implements Runnable {

    public final BLEservice1Receiver receiver;
    public final boolean is24Hour;
    public final int brightness;

    public Service1FirstConnTask(BLEservice1Receiver receiver, boolean is24Hour, int brightness) {
        this.receiver = receiver;
        this.is24Hour = is24Hour;
        this.brightness = brightness;
    }

    @Override
    public void run() {
        //设置 24小时显示
        receiver.service.sendData(BLEservice1.TAG, receiver.service.buildSyncPacket(0x31, is24Hour), false);
        receiver.service.waitLock(1000);
        // 设置 亮度
        receiver.service.sendData(BLEservice1.TAG, receiver.service.buildCommand(0x32, new int[]{brightness + 1}), false);
        receiver.service.waitLock(1000);
        // Broadcast only after both settings have been sent and waited on.
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_DATA_FIRST_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
