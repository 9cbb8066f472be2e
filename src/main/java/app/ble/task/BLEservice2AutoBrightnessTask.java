/*
 * Sends the auto-brightness schedule from a BleDevice to the device as a single command, then
 * calls the service's waitLock with 1000.
 */
package app.ble.task;

import com.spark.reac.timatrix.service.BLEservice2;

import ble.bean2.BleDevice;

public class BLEservice2AutoBrightnessTask implements Runnable{
    public BLEservice2AutoBrightnessTask(BLEservice2Receiver receiver,BleDevice deviceBean){
        this.receiver=receiver;
        this.deviceBean=deviceBean;
    }

    public final BLEservice2Receiver receiver;
    public final BleDevice deviceBean;
    @Override
    public void run() {
        // Command 51 carries six values: enabled as 1 or 0, start hour and minute, end hour and
        // minute, and the level raised by one, so level 0 goes out as 1.
        receiver.service.sendData(BLEservice2.TAG, receiver.service.buildCommand(
                51
                , new int[]{deviceBean.autoBrightnessStatus ? 1 : 0
                , deviceBean.autoBrightnessStartHour
                , deviceBean.autoBrightnessStartMin
                , deviceBean.autoBrightnessEndHour
                , deviceBean.autoBrightnessEndMin
                , deviceBean.autoBrightness + 1}), false);
        receiver.service.waitLock(1000);
    }
}
