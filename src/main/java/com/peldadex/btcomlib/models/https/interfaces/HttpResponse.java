package com.peldadex.btcomlib.models.https.interfaces;

/**
 * Result of one server call, delivered on the main thread.
 *
 * @param <T> the response class the body is parsed into
 */
public interface HttpResponse<T> {
    /**
     * @param isRequestSuccess true when the request succeeded and its body parsed into t
     * @param requestDes       one of NetUtils' texts: request and parse succeeded, parse failed, request failed
     * @param t                the parsed body; null unless isRequestSuccess
     * @param s                the raw body, or the error's message when the request failed
     */
    void result(boolean isRequestSuccess, String requestDes, T t, String s);
}
