/*
 * Sends the app's requests to its HTTP server through OkGo and reports whether the device is
 * online. Callers get the shared object from getInstance. Each endpoint method puts its fields in
 * a map, turns the map into a JSON string with the shared BaseJsonGenerator, and passes it to
 * postJson. postJson swaps the built-in server prefix for the address saved under KEY_SERVER_URL.
 * The reply goes to a MyStringCallback built from the caller's HttpResponse and the class the
 * reply is meant to be read as. Every request carries the caller's tag, so cancelTag can stop all
 * requests that share it.
 */
package com.peldadex.btcomlib.models.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData1;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData2;
import com.peldadex.btcomlib.models.https.responses.GetTempertureData;
import com.peldadex.btcomlib.models.https.responses.GetTempertureData2;
import com.peldadex.btcomlib.models.https.responses.LoginResponse;
import com.peldadex.btcomlib.models.https.responses.RegisterResponse;
import com.peldadex.btcomlib.models.https.responses.getEmailValidateCodeResponse;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.MD5Utils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetUtils {

    /**
     * Package-visible status texts, in order: request succeeded and was parsed, request succeeded
     * but parsing failed, request failed.
     */
    static final String R_S_R_S = "请求成功,解析成功";
    static final String R_S_R_F = "请求成功，解析失败";
    static final String R_F = "请求失败";

    /** SpUtil keys of the server addresses, each by default the address the calls below name. */
    public static final String KEY_SERVER_URL = "SERVER_URL", KEY_UPDATE_URL = "UPDATE_URL";
    /**
     * postJson looks for this exact text in each URL. Every endpoint literal below begins with it,
     * so it can be replaced by a saved address. A URL that does not contain it is posted
     * unchanged.
     */
    static final String SERVER_URL = "http://203.0.113.10:8080/ftbc";


    /**
     * getNetWorkState returns one of these three codes.
     */
    public static final int NETWORK_WIFI = 1; // wifi
    public static final int NETWORK_MOBILE = 0; // 手机
    public static final int NETWORK_NONE = -1; // 没有网络


    /**
     * Set once, on the first call to getInstance, and handed to every caller after that.
     */
    private static NetUtils instance;

    private static final String TAG = "NetUtils";

    private NetUtils() {
    }

    /**
     * Checks the instance once without the lock and again inside it. Threads racing on the first
     * call therefore still create only one NetUtils.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            synchronized (NetUtils.class) {
                if (instance == null) {
                    instance = new NetUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every network the system knows, not just the active one. Returns true if any of them
     * is connected over Wi-Fi or mobile. It reads the context from CommonLib.APPContext, unlike
     * getNetWorkState, which takes one as a parameter.
     */
    public static boolean available() {
        ConnectivityManager conn = (ConnectivityManager) CommonLib.APPContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            // If the manager or this array is null, the method falls through to false instead of
            // throwing.
            NetworkInfo[] infos = conn.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo info : infos) {
                    // A network that is connected over some other transport, such as Bluetooth or
                    // Ethernet, does not count.
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * Sends the URL exactly as given; only postJson rewrites the server address. The tag lets
     * cancelTag abort this request later.
     */
    public void get(Object tag, String url, StringCallback callback) {
        GetRequest<String> getRequest = OkGo.get(url);
        getRequest
                .tag(tag)
                .execute(callback);
    }
    /**
     * Same as get, but OkGo hands the response body to the FileCallback, which receives the
     * downloaded File instead of a String.
     */
    public void getFileDownLoad(Object tag, String url, FileCallback fileCallback) {
        GetRequest<File> getRequest = OkGo.get(url);
        getRequest
                .tag(tag)
                .execute(fileCallback);
    }

    /**
     * Cancels every pending OkGo request that was made with this tag, across all the send methods
     * in this class.
     */
    public void cancelTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    public void post(Object tag, String url, StringCallback callback) {
        // Passes null params, so the POST carries no form fields.
        post(tag, url, null, callback);
    }

    /**
     * Sends httpParams as the request parameters. The URL is not rewritten here, so it must
     * already point at the right server.
     */
    public void post(Object tag, String url, HttpParams httpParams, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest
                .tag(tag)
                .params(httpParams)
                .execute(callback);
    }

    /**
     * Sends requestString as the raw request body instead of form parameters.
     */
    public void postString(Object tag, String url, String requestString, StringCallback callback) {
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest
                .tag(tag)
                .upString(requestString)
                .execute(callback);
    }


    /**
     * The endpoint methods below all send through this method.
     */
    public void postJson(Object tag, String url, String requestJson, StringCallback callback) {
        url = url.replace(SERVER_URL, SpUtil.readString(KEY_SERVER_URL, SERVER_URL));
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest
                .tag(tag)
                .upJson(requestJson)
                .execute(callback);
    }


    /**
     * One shared generator builds the JSON body for every endpoint method in this class.
     */
    private BaseJsonGenerator mBaseJsonGenerator = new BaseJsonGenerator();

    /**
     * 验证码发送到邮箱
     *
     * @param tag
     * @param email
     * @param type
     * @param httpResponse
     */
    public void getEmailValidateCodeRequest(Object tag, String email,
                                            int type, HttpResponse<getEmailValidateCodeResponse> httpResponse) {
        // AppUtils.getLocalStr() goes into the body along with the email and type.
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/send/validate/code",
                mBaseJsonGenerator.getEmailValidateRJ(email, type,
                        AppUtils.getLocalStr()), new MyStringCallback<>(
                        httpResponse, getEmailValidateCodeResponse.class));
    }


    /**
     * 验证码发送到手机
     *
     * @param tag
     * @param phone
     * @param type
     * @param httpResponse
     */
    public void getPhoneValidateCodeRequest(Object tag, String phone,
                                            int type, HttpResponse<getEmailValidateCodeResponse> httpResponse) {
        // Uses the "code2" endpoint. The reply is parsed into the same class the email variant
        // uses.
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/send/validate/code2",
                mBaseJsonGenerator.getPhoneValidateRJ(phone, type,
                        AppUtils.getLocalStr()), new MyStringCallback<>(
                        httpResponse, getEmailValidateCodeResponse.class));
    }


    /**
     * 注册接口
     *
     * @param tag
     */
    public void registerUser(Object tag, Map<String, Serializable> paramMap, HttpResponse<RegisterResponse> httpResponse) {
        // The caller's map is sent as it is, with no fields added. Whatever getMapRJ produces is
        // also logged in full.
        String registerjson = mBaseJsonGenerator.getMapRJ(paramMap);
        LogUtils.i(TAG, "注册Json：" + registerjson);
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/register", registerjson, new MyStringCallback<>(
                httpResponse, RegisterResponse.class)
        );
    }

    /**
     * 注册接口
     *
     * @param tag
     */
    public void registerUser3(Object tag, Map<String, Serializable> paramMap, HttpResponse<RegisterResponse> httpResponse) {
        String registerjson = mBaseJsonGenerator.getMapRJ(paramMap);
        LogUtils.i(TAG, "注册Json：" + registerjson);
        // Same as registerUser, except the request goes to the "register3" endpoint.
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/register3", registerjson, new MyStringCallback<>(
                httpResponse, RegisterResponse.class)
        );
    }


    /**
     * 登录
     *
     * @param tag
     * @param nickname
     * @param psw
     * @param httpResponse
     */
    public void loginRequest(Object tag, String nickname, String psw, HttpResponse<LoginResponse> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("nickName", nickname);
        // The password is replaced by its MD5 hash before it goes into the body, so the server
        // receives the hash rather than the typed text.
        paramMap.put("password", MD5Utils.getMd5(psw));
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/login", json, new MyStringCallback<>(httpResponse, LoginResponse.class));
    }


    /**
     * 通过邮箱找回密码
     *
     * @param tag
     * @param email        注册时的邮箱
     * @param newPassword  新密码
     * @param emailCode    验证码
     * @param httpResponse
     */
    public void findPsw(Object tag, String email, String newPassword, String emailCode, HttpResponse<BaseResponse> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("email", email);
        // Hashed with the same MD5Utils.getMd5 that loginRequest uses, so the same password typed
        // at login later produces the same value.
        paramMap.put("newPassword", MD5Utils.getMd5(newPassword));
        paramMap.put("code", emailCode);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/retrieve/password", json, new MyStringCallback<>(httpResponse, BaseResponse.class));
    }

    /**
     * 通过手机找回密码
     *
     * @param tag
     * @param phone        注册时的手机号
     * @param newPassword  新密码
     * @param phoneCode    验证码
     * @param httpResponse
     */
    public void findPswPhone(Object tag, String phone, String newPassword, String phoneCode, HttpResponse<BaseResponse> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        // The server gets the number under the key "mobilePhone", while findPsw sends the key
        // "email".
        paramMap.put("mobilePhone", phone);
        paramMap.put("newPassword", MD5Utils.getMd5(newPassword));
        paramMap.put("code", phoneCode);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/retrieve/password2", json, new MyStringCallback<>(httpResponse, BaseResponse.class));
    }


    /**
     * 修改用户信息
     *
     * @param tag
     * @param paramMap
     * @param httpResponse
     */
    public void updateInfo(Object tag, Map<String, Serializable> paramMap, HttpResponse<BaseResponse> httpResponse) {
        // The caller's map is serialized unchanged. It must already hold every field the server
        // needs, including any user id.
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/user/update/info", json, new MyStringCallback<>(httpResponse, BaseResponse.class));
    }

    /**
     * 上传测量数据
     *
     * @param tag
     * @param systolic     高压
     * @param diastolic    低压
     * @param pulse        脉率
     * @param testDate     测试日期
     * @param httpResponse
     */
    public void uploadBloodPressureDate(Object tag, int systolic, int diastolic, int pulse, String testDate, HttpResponse<BaseResponse> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        // The user id is not passed in. It is read from UserSpUtil under "USER_ID", so it must be
        // saved there before any upload. The int values below are boxed to Integer, which
        // satisfies Serializable.
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        paramMap.put("systolic", systolic);
        paramMap.put("diastolic", diastolic);
        paramMap.put("pulse", pulse);
        paramMap.put("testDate", testDate);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/blood/pressure/upload", json, new MyStringCallback<>(
                httpResponse, BaseResponse.class
        ));
    }


    /**
     * 获取一段时间的血压记录的数据
     *
     * @param tag
     * @param pageSize
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param httpResponse
     */
    public void getTodayBloodPressureData(Object tag, int pageSize, String startTime, String endTime, HttpResponse<GetBloodPressureData1> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        // Always asks for the first page (index 0). Unlike getBloodPressureData2, it limits the
        // rows by time range and not by offset.
        paramMap.put("startIndex", 0);
        paramMap.put("pageSize", pageSize);
        paramMap.put("startTime", startTime);
        paramMap.put("endTime", endTime);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        // The whole request body is logged.
        LogUtils.i(TAG, "--getTodayBloodPressureData--json=" + json);
        postJson(tag, "http://203.0.113.10:8080/ftbc/blood/pressure/get/page/data", json, new MyStringCallback<>(
                httpResponse, GetBloodPressureData1.class
        ));
    }


    /**
     * 获取血压记录的数据
     *
     * @param tag
     * @param startIndex
     * @param pageSize
     * @param httpResponse
     */
    public void getBloodPressureData1(Object tag, int startIndex, int pageSize, HttpResponse<GetBloodPressureData1> httpResponse) {
        // Same endpoint as getTodayBloodPressureData, but with a caller-chosen offset and no time
        // range.
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        paramMap.put("startIndex", startIndex);
        paramMap.put("pageSize", pageSize);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/blood/pressure/get/page/data", json, new MyStringCallback<>(
                httpResponse, GetBloodPressureData1.class
        ));
    }


    /**
     * 获取血压记录的数据
     *
     * @param tag
     * @param paramMap
     * @param httpResponse
     */
    public void getBloodPressureData1(Object tag, Map<String, Serializable> paramMap, HttpResponse<GetBloodPressureData1> httpResponse) {
        // In this overload the caller builds the whole map, including userId, instead of having it
        // read from UserSpUtil.
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/blood/pressure/get/page/data", json, new MyStringCallback<>(
                httpResponse, GetBloodPressureData1.class
        ));
    }

    /**
     * 获取体温数据
     *
     * @param tag
     * @param paramMap
     * @param httpResponse
     */
    public void getTempertureData1(Object tag, Map<String, Serializable> paramMap, HttpResponse<GetTempertureData> httpResponse) {
        // Sends the caller's map unchanged. The reply is parsed as GetTempertureData.
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/temperature/get/page/data", json, new MyStringCallback<>(
                httpResponse, GetTempertureData.class
        ));
    }


    /**
     * 获取血压记录的数据
     *
     * @param tag
     * @param startIndex
     * @param pageSize
     * @param startTime    下限时间（如开始时间）
     * @param endTime      上限时间（如结束时间）
     * @param httpResponse
     */
    public void getBloodPressureData2(Object tag, int startIndex, int pageSize, String startTime, String endTime, HttpResponse<GetBloodPressureData2> httpResponse) {
        // Sends an offset, a page size and both time bounds to the "extend" endpoint. The reply is
        // parsed as GetBloodPressureData2, not GetBloodPressureData1.
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        paramMap.put("startIndex", startIndex);
        paramMap.put("pageSize", pageSize);
        paramMap.put("startTime", startTime);
        paramMap.put("endTime", endTime);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/blood/pressure/get/page/data/extend", json, new MyStringCallback<>(
                httpResponse, GetBloodPressureData2.class
        ));
    }


    /**
     * 获取最后一次测量的记录
     *
     * @param tag
     * @param testDate     测量日期
     * @param httpResponse
     */
    public void getData_T(Object tag, String testDate, HttpResponse<GetTempertureData2> httpResponse) {
        Map<String, Serializable> paramMap = new HashMap<>();
        // Identifies the user the same way the blood pressure calls do, through the stored
        // "USER_ID", and adds the testDate the caller gives.
        paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
        paramMap.put("testDate", testDate);
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        LogUtils.i(TAG, "--getData_T--json=" + json);
        postJson(tag, "http://203.0.113.10:8080/ftbc/temperature/get/late/data", json, new MyStringCallback<>(
                httpResponse, GetTempertureData2.class
        ));
    }

    /**
     * Posts a temperature reading built entirely by the caller. The reply is parsed only as a
     * BaseResponse.
     */
    public void uploadMesureData_T(Object tag, Map<String, Serializable> paramMap, HttpResponse<BaseResponse> httpResponse) {
        String json = mBaseJsonGenerator.getMapRJ(paramMap);
        postJson(tag, "http://203.0.113.10:8080/ftbc/temperature/upload", json, new MyStringCallback<>(
                httpResponse, BaseResponse.class
        ));
    }


    /**
     * Looks only at the active network, unlike available(), which checks every network.
     */
    public static int getNetWorkState(Context context) {
        // Starts as NETWORK_NONE. An active network that is connected but is neither Wi-Fi nor
        // mobile keeps this value. For example, a device on Ethernet gets -1 here, even though it
        // is online.
        int netState = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//管理网络连接的类，是一个系统服务类
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }//连接的网络对象
        // A null manager leaves activeNetwork null, so this also yields NETWORK_NONE.
        if (activeNetwork != null && activeNetwork.isConnected()) { //判断网络是否连接
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) { //wifi
                netState = NETWORK_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                netState = NETWORK_MOBILE;
            }

        } else {
            netState = NETWORK_NONE;
        }
        return netState;
    }
}
