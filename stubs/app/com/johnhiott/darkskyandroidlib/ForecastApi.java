// Stand-in for the DarkSky wrapper library's ForecastApi: holds the API key and the forecast server's base URL.
package com.johnhiott.darkskyandroidlib;

public class ForecastApi {
    /** Base URL of the forecast server, ending with "/"; requests go to {baseUrl}forecast/{key}/{lat},{lng}.
     *  The forecast service is gone: its stand-in answers beside the cloud's, under the app's address setting. */
    public static String baseUrl = "http://203.0.113.10:7083/";

    private static ForecastApi instance;

    private final String apiKey;

    private ForecastApi(String apiKey) {
        this.apiKey = apiKey;
    }

    public static void create(String apiKey) {
        instance = new ForecastApi(apiKey);
    }

    public static ForecastApi getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ForecastApi.create(apiKey) has not been called");
        }
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }
}
