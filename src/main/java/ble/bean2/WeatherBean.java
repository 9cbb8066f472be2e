/*
 * Carries a temperature in degrees Celsius and a humidity value, serializable, with a toString for
 * logging.
 */
package ble.bean2;

import java.io.Serializable;

/**
 * 天气信息的bean类
 */

public class WeatherBean implements Serializable {
    public double temperature;//：摄氏温度
    public int humidity;//：湿度

    @Override
    public String toString() {
        return "WeatherBean{" +
                "temperature=" + temperature +
                ", humidity='" + humidity + '\'' +
                '}';
    }
}
