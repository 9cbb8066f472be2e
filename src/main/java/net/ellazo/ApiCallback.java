package net.ellazo;

import android.content.Context;

import d.a.j_2;

import h.K;
import h.f_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T> {
    public Type responseType;
    public j_2 progressDialog;

    public ApiCallback(Context context) {
        // 响应类
        Type genType = getClass().getGenericSuperclass();
        // Subclasses must name a type argument, as in extends ApiCallback<String>. A raw subclass
        // throws here.
        if (genType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) genType;
        // ApiCallbackAdapter compares this with String.class to decide whether to skip JSON
        // parsing.
        responseType = c.e.d.b.a_2.b(pt.getActualTypeArguments()[0]);
        // Each callback owns its own dialog, which ApiClient shows before the request.
        progressDialog = new j_2(context);
    }

    public abstract void onSuccess(f_2 call, K response, Object result);

    public abstract void onFailure(f_2 call, int code, Exception exception);

    public final void dismissDialog() {
        if (progressDialog != null ) {
            progressDialog.dismiss();
        }
    }
}
