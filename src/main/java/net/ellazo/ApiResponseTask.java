package net.ellazo;

import h.K;
import h.f_2;

/**
 * Runs onSuccess on whatever thread the task is posted to. ApiClient posts it to the main looper.
 * The client argument is not kept.
 */
public class ApiResponseTask implements Runnable {

        public final ApiCallback callback;
        public final f_2 call;
        public final K response;
        public final Object body;

        public ApiResponseTask(ApiClient client,ApiCallback callback, f_2 call, K response, Object body) {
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
