/*
 * Runnable that ApiClient.deliverResponse posts to the main looper; run hands the stored call,
 * response and body to the callback's onSuccess. The client argument is not kept.
 */
package net.ellazo;

import okhttp3.Call;
import okhttp3.Response;

public class ApiResponseTask implements Runnable {

        public final ApiCallback callback;
        public final Call call;
        public final Response response;
        public final Object body;

        public ApiResponseTask(ApiClient client,ApiCallback callback, Call call, Response response, Object body) {
            this.callback = callback;
            this.call = call;
            this.response = response;
            this.body = body;
        }

        @Override
        public void run() {
            callback.onSuccess(call, response, body);
        }
    }
