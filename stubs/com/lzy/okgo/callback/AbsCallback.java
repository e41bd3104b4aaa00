/*
 * Stand-in for OkGo's AbsCallback (see com.lzy.okgo.OkGo): turns a response into T on okhttp's
 * thread; onSuccess and onError are called on the main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This stub has no onBefore or onAfter hooks, unlike OkGo's AbsCallback.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** The request failed, answered with an HTTP error, or its body could not be read; response may be null. */
    public void onError(Call call, Response response, Exception e) {
    }
}
