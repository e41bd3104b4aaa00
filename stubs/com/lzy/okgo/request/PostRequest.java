/*
 * Stand-in for OkGo's PostRequest (see com.lzy.okgo.OkGo): the body is the string or JSON given,
 * else the form fields of params (none when params is null).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    private HttpParams params;
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    public PostRequest<T> upString(String string) {
        body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), string);
        return this;
    }

    public PostRequest<T> upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return this;
    }

    @Override
    protected Request.Builder builder() {
        RequestBody requestBody = body;
        if (requestBody == null) {
            // Only form fields go in here: unlike OkGo, files in params never make the body
            // multipart, since this stub's HttpParams holds only strings.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            requestBody = form.build();
        }
        return new Request.Builder().post(requestBody);
    }
}
