// Stand-in for the DarkSky wrapper library's RequestBuilder: a real HTTP GET to the forecast server, answered on the main thread.
package com.johnhiott.darkskyandroidlib;

import android.os.Handler;
import android.os.Looper;

import com.johnhiott.darkskyandroidlib.models.DataPoint;
import com.johnhiott.darkskyandroidlib.models.Request;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RequestBuilder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getWeather(final Request request, final Callback<WeatherResponse> callback) {
        final String url = net.ellazo.ServerAddress.resolve(ForecastApi.baseUrl) + "forecast/" + ForecastApi.getInstance().getApiKey() + "/"
                + request.getLat() + "," + request.getLng()
                + (request.getUnits() == null ? "" : "?units=" + request.getUnits().name().toLowerCase(Locale.ROOT));
        // Each request gets its own new thread, where Retrofit runs requests on its shared
        // executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, callback);
            }
        }, "forecast").start();
    }

    private void fetch(String url, Callback<WeatherResponse> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            String contentType = connection.getContentType() == null ? "application/json" : connection.getContentType();
            Response response = new Response(url, status, connection.getResponseMessage(), headers,
                    new TypedByteArray(contentType, body));
            if (status < 200 || status >= 300) {
                fail(callback, RetrofitError.httpError(url, response, null, WeatherResponse.class));
                return;
            }
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            // Only the current temperature and humidity are read, and an answer that lacks
            // "currently" or either value fails as a JSON error.
            JSONObject currently = json.getJSONObject("currently");
            WeatherResponse weather = new WeatherResponse(json.optDouble("latitude"), json.optDouble("longitude"),
                    new DataPoint(currently.getDouble("temperature"), currently.getDouble("humidity")));
            succeed(callback, weather, response);
        } catch (IOException e) {
            fail(callback, RetrofitError.networkError(url, e));
        } catch (JSONException e) {
            // A body that is not the expected JSON is reported as an unexpected error here, where
            // Retrofit reports a conversion error.
            fail(callback, RetrofitError.unexpectedError(url, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void succeed(final Callback<WeatherResponse> callback, final WeatherResponse weather, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(weather, response);
            }
        });
    }

    private void fail(final Callback<WeatherResponse> callback, final RetrofitError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.failure(error);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
