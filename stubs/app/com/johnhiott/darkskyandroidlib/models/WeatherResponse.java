// Stand-in for the DarkSky wrapper library's WeatherResponse: the parsed forecast answer.
package com.johnhiott.darkskyandroidlib.models;

public class WeatherResponse {
    private final double latitude;
    private final double longitude;
    private final DataPoint currently;

    public WeatherResponse(double latitude, double longitude, DataPoint currently) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.currently = currently;
    }

    public DataPoint getCurrently() {
        return currently;
    }

    @Override
    public String toString() {
        return "WeatherResponse{latitude=" + latitude + ", longitude=" + longitude + ", currently=" + currently + "}";
    }
}
