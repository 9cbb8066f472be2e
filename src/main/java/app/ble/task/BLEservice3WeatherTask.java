/*
 * Builds command 54 from a WeatherBean, with temperature split into high and low bytes and
 * humidity passed through, sends it, then calls waitLock(1000).
 */
package app.ble.task;

import com.spark.reac.timatrix.service.BLEservice3;

import ble.bean2.WeatherBean;
import app.logging.Logger;

public class BLEservice3WeatherTask implements Runnable{
    public BLEservice3WeatherTask(BLEservice3Receiver receiver, WeatherBean weatherBean){
        this.receiver=receiver;
        this.weather=weatherBean;
    }

    public final BLEservice3Receiver receiver;
    public final WeatherBean weather;
    @Override
    public void run() {
        // temperature offset by 40 and scaled by 10, sent as high and low byte
        String temp = Integer.toHexString((int) ((weather.temperature + 40.0) * 10.0));

        // Padding with four zeros leaves enough digits for both substrings. For example, 20.5
        // degrees gives (20.5+40)*10 = 605 = 0x25d, padded to "000025d". That splits into high 2
        // and low 0x5d = 93, since 2*256+93 = 605.
        for (int i = 0; i < 4; i++) {
            temp = "0" + temp;
        }
        int high = Integer.parseInt(temp.substring(0, temp.length() - 2), 16);
        int low = Integer.parseInt(temp.substring(temp.length() - 2), 16);

        Logger.e(receiver.service.getLogTag(), "发送温湿度 temp:" + temp);
        receiver.service.sendData(BLEservice3.TAG, receiver.service.buildCommand(
                54
                , new int[]{high, low, weather.humidity}), false);
        receiver.service.waitLock(1000);
    }
}
