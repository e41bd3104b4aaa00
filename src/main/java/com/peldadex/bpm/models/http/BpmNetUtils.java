/*
 * Sends POST requests through OkGo from one lazily created instance, and fetches the update
 * descriptor. getVersionJson reads the update base address stored under NetUtils.KEY_UPDATE_URL,
 * falling back to a built-in default, and appends "version.json". It posts to that URL, parses the
 * body with Gson into an UpdateVersionBean and reports the outcome through the caller's
 * HttpResponse.
 */
package com.peldadex.bpm.models.http;

import com.peldadex.btcomlib.models.beans.UpdateVersionBean;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.utils.GsonUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class BpmNetUtils {
    private static final String TAG = "BpmNetUtils";
    private static BpmNetUtils instance;

    private BpmNetUtils() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static BpmNetUtils getInstance() {
        if (instance == null) {
            synchronized (NetUtils.class) {
                if (instance == null) {
                    instance = new BpmNetUtils();
                }
            }
        }
        return instance;
    }

    public void post(Object tag, String url, StringCallback callback) {
        post(tag, url, null, callback);
    }

    public void post(Object tag, String url, HttpParams httpParams, StringCallback callback) {
        PostRequest request = OkGo.post(url);
        // OkGo groups requests by tag, so the caller's tag lets them be cancelled together.
        request.tag(tag);
        request.params(httpParams);
        request.execute(callback);
    }

    public void getVersionJson(Object tag, final HttpResponse<UpdateVersionBean> httpResponse) {
        // UpdateService reads the same key to build the APK download URL, so both must point at
        // one directory ending in a slash.
        String baseUri = SpUtil.readString(NetUtils.KEY_UPDATE_URL, "http://updates.example/apk_update/new_bpm_apk/");
        String file = "version.json";
        post(tag, baseUri + file, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.i(TAG, "服务器上的json数据：" + s);
                UpdateVersionBean bean = GsonUtils.getInstance().fromJson(s, UpdateVersionBean.class);
                // A null parse result is reported as failure but still passes the raw body on.
                if (bean != null) {
                    httpResponse.result(true, "成功", bean,s);
                }else {
                    httpResponse.result(false, "失败", null,s);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error no body exists, so the literal "onError" goes in its place.
                httpResponse.result(false, "失败", null,"onError");
            }
        });
    }

}
