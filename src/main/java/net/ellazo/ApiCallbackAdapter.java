package net.ellazo;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ApiCallbackAdapter implements Callback {
    public final ApiClient client;
    public final ApiCallback callback;

    public ApiCallbackAdapter(ApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.dismissDialog();
        client.deliverFailure(callback, call, -1, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        callback.dismissDialog();
        // The body is read as a string before the status check, so error bodies are logged too;
        // the user token is masked before the body is logged.
        String result;
        try {
            result = response.body().string();
        } catch (IOException e) {
            // A body cut off by the network (e.g. a read timeout) is a failure as well.
            client.deliverFailure(callback, call, -1, e);
            return;
        }
        Log.e(ApiClient.TAG, "result:" + result
                .replaceAll("\"user_token\"\\s*:\\s*\"[^\"]*\"", "\"user_token\":\"***\""));
        int code = response.code();
        // Only 2xx reaches onSuccess. Any other code goes to onFailure with that code.
        if (code >= 200 && code < 300) {
            if (callback.responseType == String.class) {
                // Success is posted to the main looper, as is a failure.
                client.deliverResponse(callback,call, response, result);
            } else {
                try {
                    // Parse errors are reported with the HTTP status code of an otherwise
                    // successful response.
                    Object obj = client.getGson().fromJson(result, callback.responseType);
                    client.deliverResponse(callback,call, response, obj);
                } catch (JsonSyntaxException e) {
                    callback.onFailure(call,response.code(),e);
                }
            }
        } else {
            client.deliverFailure(callback, call, response.code(), new IOException("HTTP " + response.code()));
        }
    }
}
