/*
 * Drives NetUtils' register, login, verification-code, password-recovery and blood-pressure
 * requests against a HealthServer that is started before each test and stopped after it. Result
 * pumps the Robolectric main looper until its callback fires. call then requires a parsed success
 * with NetUtils.R_S_R_S and returns the bean, whose resultCode carries the server's verdict. The
 * last test replaces the server with a bare HTTP server to show how an unparsable body and an
 * unreachable server reach the callback.
 */
package com.peldadex.btcomlib.models.https;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.standin.HealthServer;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData1;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData2;
import com.peldadex.btcomlib.models.https.responses.LoginResponse;
import com.peldadex.btcomlib.models.https.responses.RegisterResponse;
import com.peldadex.btcomlib.models.https.responses.getEmailValidateCodeResponse;
import com.peldadex.btcomlib.utils.MD5Utils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    /**
     * A single shared NetUtils instance. Only the stored server URL changes between tests.
     */
    private final NetUtils net = NetUtils.getInstance();
    private HealthServer server;

    @Before
    public void startServer() throws IOException {
        server = HealthServer.start();
        // The URL is written before every test because the failure test points it elsewhere.
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Keeps the result, running the main looper until it arrives. */
    static class Result<T> implements HttpResponse<T> {
        /**
         * done is what await waits on. The other fields keep the callback's arguments as they were
         * given.
         */
        boolean done, success;
        String des, raw;
        T bean;

        @Override
        public void result(boolean isRequestSuccess, String requestDes, T t, String s) {
            done = true;
            success = isRequestSuccess;
            des = requestDes;
            bean = t;
            raw = s;
        }

        Result<T> await() throws InterruptedException {
            // Polls for up to 10 seconds. Each pass runs the main-looper tasks that are ready,
            // then sleeps 5 ms so work off the main thread can go on.
            for (long end = System.currentTimeMillis() + 10000; !done && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            // A timeout fails with "no answer" instead of returning a Result that was never
            // filled.
            assertTrue("no answer", done);
            return this;
        }
    }

    private static <T extends BaseResponse> T call(Consumer<HttpResponse<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.accept(result);
        result.await();
        assertTrue(result.raw, result.success);
        // R_S_R_S means the request went through and the body parsed. Server-side refusals such as
        // a duplicate user still arrive here, as a non-zero resultCode.
        assertEquals(NetUtils.R_S_R_S, result.des);
        return result.bean;
    }

    /**
     * Email sign-up sends the address under "email" with the code through registerUser. Phone
     * sign-up sends "mobilePhone" with no code through registerUser3. Both return only the
     * resultCode.
     */
    private int register(boolean byEmail, String nickName, String address, String code) throws InterruptedException {
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put("nickName", nickName);
        paramMap.put(byEmail ? "email" : "mobilePhone", address);
        if (byEmail) paramMap.put("code", code);
        // Every registered user gets the same password, hashed with MD5Utils before it is sent.
        paramMap.put("password", MD5Utils.getMd5("secret1"));
        paramMap.put("type", 1);
        return call((HttpResponse<RegisterResponse> r) -> {
            if (byEmail) net.registerUser(this, paramMap, r);
            else net.registerUser3(this, paramMap, r);
        }).resultCode;
    }

    private LoginResponse login(String nickName, String password) throws InterruptedException {
        return call((HttpResponse<LoginResponse> r) -> net.loginRequest(this, nickName, password, r));
    }

    @Test
    public void emailRegisterTakesTheCodeSentThenLoginChecksNicknameAndPassword() throws Exception {
        String email = "ann@example.com";
        // Type 1 asks for a sign-up code. The server keeps the code it sent, and codeFor reads it
        // back.
        assertEquals(0, call((HttpResponse<getEmailValidateCodeResponse> r) -> net.getEmailValidateCodeRequest(this, email, 1, r)).resultCode);
        String code = server.codeFor(email);
        // The code with a 9 appended is refused with 107. The exact code then registers with 0.
        assertEquals(107, register(true, "ann", email, code + "9"));
        assertEquals(0, register(true, "ann", email, code));
        // Asking for a sign-up code for an address already registered gives 102.
        assertEquals(102, call((HttpResponse<getEmailValidateCodeResponse> r) -> net.getEmailValidateCodeRequest(this, email, 1, r)).resultCode);
        // A nickname already taken gives 103, even with a different address.
        assertEquals(103, register(true, "ann", "other@example.com", code));

        // 109 is an unknown nickname and 111 is a wrong password for a known one.
        assertEquals(109, login("nobody", "secret1").getResultCode());
        assertEquals(111, login("ann", "secret2").getResultCode());
        LoginResponse ok = login("ann", "secret1");
        assertEquals(0, ok.getResultCode());
        assertEquals("ann", ok.getResultData().getNickName());
        assertEquals(email, ok.getResultData().getEmail());
        assertTrue(ok.getResultData().getUserId() > 0);
    }

    @Test
    public void phoneRegisterThenPasswordRecoveryByPhoneAndByEmail() throws Exception {
        String phone = "13800138000";
        assertEquals(0, register(false, "bob", phone, null));
        assertEquals(103, register(false, "bob", "13800138001", null));
        // Type 2 asks for a recovery code, and an unregistered phone gets 104.
        assertEquals(104, call((HttpResponse<getEmailValidateCodeResponse> r) -> net.getPhoneValidateCodeRequest(this, "13900139000", 2, r)).resultCode);
        assertEquals(0, call((HttpResponse<getEmailValidateCodeResponse> r) -> net.getPhoneValidateCodeRequest(this, phone, 2, r)).resultCode);
        String code = server.codeFor(phone);
        assertEquals(107, call((HttpResponse<BaseResponse> r) -> net.findPswPhone(this, phone, "newpass1", code + "9", r)).resultCode);
        assertEquals(0, call((HttpResponse<BaseResponse> r) -> net.findPswPhone(this, phone, "newpass1", code, r)).resultCode);
        // The code that already reset the password is refused with 107, so each code works once.
        assertEquals(107, call((HttpResponse<BaseResponse> r) -> net.findPswPhone(this, phone, "newpass2", code, r)).resultCode);
        assertEquals(111, login("bob", "secret1").getResultCode());
        assertEquals(0, login("bob", "newpass1").getResultCode());

        String email = "cat@example.com";
        // Adds the user straight to the server, without going through registration.
        server.addUser("cat", email, null, "secret1");
        // An unknown email gets 117, whatever the code.
        assertEquals(117, call((HttpResponse<BaseResponse> r) -> net.findPsw(this, "dog@example.com", "newpass1", "123456", r)).resultCode);
        assertEquals(0, call((HttpResponse<getEmailValidateCodeResponse> r) -> net.getEmailValidateCodeRequest(this, email, 2, r)).resultCode);
        assertEquals(0, call((HttpResponse<BaseResponse> r) -> net.findPsw(this, email, "newpass1", server.codeFor(email), r)).resultCode);
        assertEquals(0, login("cat", "newpass1").getResultCode());
    }

    @Test
    public void pressureReadingsComeBackPagedAndInTheirWindowWithFigures() throws Exception {
        // The blood-pressure calls take no user id argument, so the id is stored under USER_ID
        // first.
        UserSpUtil.writeLong("USER_ID", server.addUser("dan", "dan@example.com", null, "secret1"));
        int[][] readings = {{140, 90, 80}, {120, 80, 70}, {100, 60, 60}};
        for (int i = 0; i < readings.length; i++) {
            int[] v = readings[i];
            // i = 0 gives 05-03 with 140/90/80, i = 1 gives 05-02 with 120/80/70, and i = 2 gives
            // 05-01 with 100/60/60, so the uploads go from newest to oldest.
            String date = "2024-05-0" + (3 - i) + " 08:00:00";
            assertEquals(0, call((HttpResponse<BaseResponse> r) -> net.uploadBloodPressureDate(this, v[0], v[1], v[2], date, r)).resultCode);
        }
        // With two rows per page, page 1 holds only the third row, and it is 05-03. So the pages
        // run in date order, not upload order.
        GetBloodPressureData1 page = call((HttpResponse<GetBloodPressureData1> r) -> net.getBloodPressureData1(this, 1, 2, r));
        assertEquals(1, page.getResultData().getData().size());
        assertEquals("2024-05-03 08:00:00", page.getResultData().getData().get(0).getTestDate());

        // The window covers 05-02 and 05-03. The first row is 120 from 05-02, the maximum systolic
        // is 140, the minimum diastolic is 80, and the pulse average is (80 + 70) / 2 = 75. The
        // 05-01 reading would have pulled the minimum down to 60.
        GetBloodPressureData2 window = call((HttpResponse<GetBloodPressureData2> r) ->
                net.getBloodPressureData2(this, 0, 500, "2024-05-02 00:00:00", "2024-05-03 23:59:59", r));
        assertEquals(2, window.getResultData().getData().size());
        assertEquals(120, window.getResultData().getData().get(0).getSystolic());
        assertEquals(140, window.getResultData().getMaxSystolic());
        assertEquals(80, window.getResultData().getMinDiastolic());
        assertEquals(75, window.getResultData().getAvgPulse());
    }

    @Test
    public void unparsableBodyAndServerDownReachHttpResponseAsFailures() throws Exception {
        // Port 0 lets the system pick a free port. Every path is answered with 200 and an HTML
        // body.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, "http://127.0.0.1:" + busy.getAddress().getPort() + "/ftbc");
        Result<LoginResponse> unparsable = new Result<>();
        net.loginRequest(this, "ann", "secret1", unparsable);
        unparsable.await();
        // Stopped straight after answering, so the second request finds nothing listening on that
        // port.
        busy.stop(0);
        assertFalse(unparsable.success);
        // R_S_R_F means the server answered but the body did not parse. The bean stays null, and
        // the raw body is still passed on.
        assertEquals(NetUtils.R_S_R_F, unparsable.des);
        assertNull(unparsable.bean);
        assertEquals("<html>busy</html>", unparsable.raw);

        Result<LoginResponse> down = new Result<>();
        net.loginRequest(this, "ann", "secret1", down);
        down.await();
        assertFalse(down.success);
        // R_F means the request itself failed with no answer.
        assertEquals(NetUtils.R_F, down.des);
        assertNull(down.bean);
    }
}
