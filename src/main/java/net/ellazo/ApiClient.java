/*
 * Sends form POST requests through one shared OkHttpClient with 10-second connect, read and write
 * timeouts, and hands results back on the main thread. exeRequest builds the request, shows the
 * callback's dialog and enqueues the call with an ApiCallbackAdapter. That adapter calls
 * deliverResponse or deliverFailure, which post onSuccess or onFailure to a Handler on the main
 * looper. getGson gives the adapter the parser for response types other than String.
 */
package net.ellazo;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * api客户端
 */
public class ApiClient {

    public static final String TAG = "n";
    public Handler handler;
    public Gson gson;

    enum HttpMethod {GET, POST}

    /**
     * Serves only as a base: the constructor replaces it with a copy built through newBuilder that
     * carries the timeouts.
     */
    public OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ApiClient instance = null;

    public ApiClient() {

        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // 设置超时
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    public Gson getGson() {
        return gson;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * post
     *
     * @param url      地址
     * @param callback api回调
     * @param params   参数
     */
    public void post(String url, ApiCallback callback, Map<String, String> params) {
        exeRequest(url, ApiClient.HttpMethod.POST, callback, params);
    }


    /**
     * 通过URL去获取网络请求的返回json串
     *
     * @param url    地址
     * @param method 请求方式
     */
    private void exeRequest(String url, ApiClient.HttpMethod method, final ApiCallback callback, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(ServerAddress.resolve(url));
        // post is the only caller and always passes POST.
        if (method == ApiClient.HttpMethod.GET) {
            builder.method("GET", null);
        } else if (method == ApiClient.HttpMethod.POST) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            // Fixed fields come first and caller params after. FormBody.Builder appends, so a
            // param with the same name, such as platform, is sent twice rather than replacing the
            // fixed one.
            bodyBuilder.add("platform", "android");
            bodyBuilder.add("version", "1.0");
            bodyBuilder.add("key", "123456");

            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    bodyBuilder.add(param.getKey(), param.getValue());
                }
            }

            FormBody requestBody = bodyBuilder.build();
            builder.method("POST", requestBody);
        }

        Request request = builder.build();

        // Shown before the call is enqueued, on the thread that called post.
        callback.progressDialog.show();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new ApiCallbackAdapter(this, callback));
    }

    /** onFailure runs on the main thread too, where the callbacks show their dialogs and toasts. */
    public void deliverFailure(final ApiCallback callback, final Call call, final int code, final Exception exception) {
        // The Runnable captures the arguments at call time; the adapter passes code -1 for
        // network-level failures.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, code, exception);
            }
        });
    }

    public void deliverResponse(ApiCallback callback, final Call call, final Response response, final Object body) {
        // ApiResponseTask carries the raw or parsed body to onSuccess on the main thread.
        handler.post(new ApiResponseTask(this, callback, call, response, body));
    }
}
