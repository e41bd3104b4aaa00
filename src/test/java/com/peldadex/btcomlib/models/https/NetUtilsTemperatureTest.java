/*
 * Tests NetUtils' temperature requests against a local HealthServer. Three readings are uploaded,
 * read back two at a time, and then queried for the last reading of a day up to a given time. The
 * server URL and user id go into the shared preferences before any request, and the server is
 * stopped in finally so a failed assertion still frees it.
 */
package com.peldadex.btcomlib.models.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.standin.HealthServer;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.models.https.responses.GetTempertureData;
import com.peldadex.btcomlib.models.https.responses.GetTempertureData2;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** NetUtils' temperature calls answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTemperatureTest {
    private final NetUtils net = NetUtils.getInstance();

    /**
     * Reuses NetUtilsTest.Result to pump the main looper until the answer arrives. Unlike
     * NetUtilsTest.call, it checks only success and not the description, and it uses the raw body
     * as the failure message.
     */
    private static <T extends BaseResponse> T call(Consumer<HttpResponse<T>> request) throws InterruptedException {
        NetUtilsTest.Result<T> result = new NetUtilsTest.Result<>();
        request.accept(result);
        assertTrue(result.await().raw, result.success);
        return result.bean;
    }

    @Test
    public void uploadedTemperaturesComeBackPagedAndAsTheDaysLast() throws Exception {
        HealthServer server = HealthServer.start();
        try {
            SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
            long userId = server.addUser("eve", "eve@example.com", null, "secret1");
            UserSpUtil.writeLong("USER_ID", userId);
            // Two readings fall on the 2nd and one on the 3rd, which gives the day queries below
            // something to tell apart.
            String[][] readings = {{"36.6", "2024-05-02 08:00:00"}, {"37.8", "2024-05-02 20:00:00"}, {"36.9", "2024-05-03 08:00:00"}};
            for (String[] reading : readings) {
                Map<String, Serializable> upload = new HashMap<>();
                upload.put("userId", userId);
                upload.put("temperature", Float.parseFloat(reading[0]));
                upload.put("testDate", reading[1]);
                assertEquals(0, call((HttpResponse<BaseResponse> r) -> net.uploadMesureData_T(this, upload, r)).resultCode);
            }

            Map<String, Serializable> page = new HashMap<>();
            page.put("userId", userId);
            page.put("startIndex", 0);
            // startIndex 0 with pageSize 2 returns two of the three readings, and the first is the
            // earliest upload, 36.6.
            page.put("pageSize", 2);
            GetTempertureData first = call((HttpResponse<GetTempertureData> r) -> net.getTempertureData1(this, page, r));
            assertEquals(2, first.resultData.data.size());
            assertEquals(36.6f, first.resultData.data.get(0).temperature, 0.001);

            // At 23:00 on the 2nd, the answer is that day's later reading, 37.8 at 20:00, not the
            // 36.6 from the morning.
            GetTempertureData2 late = call((HttpResponse<GetTempertureData2> r) -> net.getData_T(this, "2024-05-02 23:00:00", r));
            assertEquals(37.8f, late.resultData.temperature, 0.001);
            assertEquals("2024-05-02 20:00:00", late.resultData.testDate);
            // The 4th has no reading, and the reading from the 3rd is not taken instead. The call
            // still succeeds, with a null resultData.
            assertNull(call((HttpResponse<GetTempertureData2> r) -> net.getData_T(this, "2024-05-04 08:00:00", r)).resultData);
        } finally {
            server.stop();
        }
    }
}
