/*
 * Turns a finished OkGo string request into exactly one httpResponse.result call. onSuccess parses
 * the body into clazz with the shared Gson and reports R_S_R_F when that yields nothing, or
 * R_S_R_S with the bean otherwise. onError reports R_F with the exception's message.
 */
package com.peldadex.btcomlib.models.https;

import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.utils.GsonUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the body of a request into clazz with Gson and hands the outcome to httpResponse.
 */
public class MyStringCallback<T> extends StringCallback {
    private static final String TAG = "MyStringCallback";
    private final HttpResponse<T> httpResponse;
    private final Class<T> clazz;

    public MyStringCallback(HttpResponse<T> httpResponse, Class<T> clazz) {
        this.httpResponse = httpResponse;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        T bean = null;
        try {
            // Malformed JSON throws here; the error is logged with the request URL and bean stays
            // null, so the null check below reports it.
            bean = GsonUtils.getInstance().fromJson(s, clazz);
        } catch (JsonParseException e) {
            LogUtils.e(TAG, call.request().url() + " -- " + e);
        }
        // An empty body parses to null: that is a parse failure too.
        if (bean == null) {
            httpResponse.result(false, NetUtils.R_S_R_F, null, s);
            return;
        }
        // Only BaseResponse subclasses get the raw body; other classes are passed on as parsed.
        if (bean instanceof BaseResponse) {
            ((BaseResponse) bean).responseStr = s;
        }
        httpResponse.result(true, NetUtils.R_S_R_S, bean, s);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // The parent handler runs first, then the failure is logged and reported.
        super.onError(call, response, e);
        LogUtils.e(TAG, call.request().url() + " -- " + e);
        httpResponse.result(false, NetUtils.R_F, null, e.getMessage());
    }
}
