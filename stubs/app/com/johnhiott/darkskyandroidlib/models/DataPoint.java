// Stand-in for the DarkSky wrapper library's DataPoint: the current conditions of a forecast answer.
package com.johnhiott.darkskyandroidlib.models;

public class DataPoint {
    private final double temperature;
    private final double humidity;

    public DataPoint(double temperature, double humidity) {
        this.temperature = temperature;
        this.humidity = humidity;
    }

    public double getTemperature() {
        return temperature;
    }

    /** Relative humidity between 0 and 1. */
    public double getHumidity() {
        return humidity;
    }

    @Override
    public String toString() {
        return "DataPoint{temperature=" + temperature + ", humidity=" + humidity + "}";
    }
}
