package net.ellazo;

import android.os.Handler;
import android.os.Looper;

import h.E;
import h.G;
import h.H;
import h.K;
import h.f_2;
import h.x;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * api客户端
 */
public class ApiClient {

    public static final String TAG = "n";
    public Handler handler;
    public c.e.d.p gson;

    enum HttpMethod {GET, POST}

    public E okHttpClient = new E();
    public static ApiClient instance = null;

    public ApiClient() {

        E.a_2 builder = okHttpClient.newBuilder();
        // 设置超时
        builder.sYc = E.a_2.a("timeout", 10L, TimeUnit.SECONDS);
        builder.b(10L, TimeUnit.SECONDS);
        builder.c(10L, TimeUnit.SECONDS);
        gson = new c.e.d.p();
        // Bound to the main looper, so onSuccess runs on the UI thread whichever thread built the
        // client.
        handler = new Handler(Looper.getMainLooper());
    }

    public c.e.d.p getGson() {
        return gson;
    }

    public static ApiClient getInstance() {
        // Created lazily on the first call; later calls return that same instance.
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
        H.a_2 builder = new H.a_2();
        builder.Le(url);
        // GET sends no body, so neither the fixed fields nor params are added. post is the only
        // public entry point.
        if (method == ApiClient.HttpMethod.GET) {
            builder.a("GET", null);
        } else if (method == ApiClient.HttpMethod.POST) {
            x.a_2 bodyBuilder = new x.a_2();
            // Fixed fields are added first, and caller params follow in map iteration order.
            bodyBuilder.add("platform", "android");
            bodyBuilder.add("version", "1.0");
            bodyBuilder.add("key", "123456");

            // A null params map sends only the three fixed fields.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    bodyBuilder.add(param.getKey(), param.getValue());
                }
            }

            x requestBody = new x(bodyBuilder.TXc, bodyBuilder.values);
            builder.a("POST", requestBody);
        }

        H request = builder.build();

        // Shown on the calling thread before the request starts, so post needs a thread that can
        // show a dialog.
        callback.progressDialog.show();

        f_2 call = okHttpClient.b(request);
        ((G) call).a(new ApiCallbackAdapter(this, callback));
    }

    public void deliverResponse(ApiCallback callback, final f_2 call, final K response, final Object body) {
        // onSuccess runs later on the main thread, never inside this call.
        handler.post(new ApiResponseTask(this, callback, call, response, body));
    }
}
