/*
 * Base for typed HTTP callbacks. The constructor reads T from the subclass's generic superclass,
 * so a subclass must name a concrete type argument or it throws. It also creates a loading dialog,
 * which ApiClient shows before sending and the adapter closes through dismissDialog.
 */
package net.ellazo;

import android.content.Context;

import app.loading.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T> {
    public Type responseType;
    public LoadingDialog progressDialog;

    public ApiCallback(Context context) {
        // 响应类
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) genType;
        responseType = com.google.gson.internal.$Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
        progressDialog = new LoadingDialog(context, "loading...");
    }

    public abstract void onSuccess(Call call, Response response, T result);

    public abstract void onFailure(Call call, int code, Exception exception);

    public final void dismissDialog() {
        if (progressDialog != null ) {
            progressDialog.dismiss();
        }
    }
}
