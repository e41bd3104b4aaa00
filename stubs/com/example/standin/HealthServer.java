/*
 * Stand-in for the account, measurement and update server the app talks to, which cannot be had:
 * a small HTTP server in memory (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port.
 * Under /ftbc it answers NetUtils' JSON posts with the result codes the screens handle; under
 * /apk_update/new_bpm_apk/ it serves version.json and the file that names.
 * Use: HealthServer server = HealthServer.start(); then point the app at it with
 * SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl()) and
 * SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl()); server.stop() at the end.
 * No mail or SMS is sent: codeFor(address) gives the code last sent to an e-mail or phone.
 */
package com.example.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HealthServer {
    public static final int OK = 0;
    /** Code asked for registering an address that is registered already. */
    public static final int ADDRESS_REGISTERED = 102;
    /** Register: nickname or address taken. */
    public static final int ACCOUNT_TAKEN = 103;
    /** Code asked for retrieving the password of an address that is not registered. */
    public static final int ADDRESS_NOT_REGISTERED = 104;
    public static final int CODE_EXPIRED = 106;
    public static final int CODE_WRONG = 107;
    /** No user with that nickname, e-mail or id. */
    public static final int NO_USER = 109;
    /** Request the server cannot read. */
    public static final int SERVER_ERROR = 110;
    public static final int PASSWORD_WRONG = 111;
    public static final int NICKNAME_TAKEN = 112;
    /** Retrieve password: address not registered. */
    public static final int RETRIEVE_NOT_REGISTERED = 117;

    static final String API = "/ftbc";
    static final String UPDATES = "/apk_update/new_bpm_apk/";
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Long, String> passwordMd5s = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final List<JsonObject> pressures = new ArrayList<>();
    private final List<JsonObject> temperatures = new ArrayList<>();
    private long nextUserId = 1;
    private String verCode = "1";
    private String fileName = "bpm.apk";
    private byte[] file = "stand-in apk".getBytes(StandardCharsets.UTF_8);

    private HealthServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static HealthServer start() throws IOException {
        HealthServer server = new HealthServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The value for NetUtils.KEY_SERVER_URL. */
    public String serverUrl() {
        return baseUrl() + API;
    }

    /** The value for NetUtils.KEY_UPDATE_URL. */
    public String updateUrl() {
        return baseUrl() + UPDATES;
    }

    /** The code last sent to an e-mail address or phone number and not used yet, else null. */
    public synchronized String codeFor(String address) {
        return codes.get(address);
    }

    /** Makes an account as register does, without a code; email or mobilePhone may be null. */
    public synchronized long addUser(String nickName, String email, String mobilePhone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", nickName);
        user.addProperty("email", email);
        user.addProperty("mobilePhone", mobilePhone);
        return createUser(user, md5(password));
    }

    /** What version.json offers: the version code and the file, served under fileName. */
    public synchronized void setVersion(String verCode, String fileName, byte[] file) {
        this.verCode = verCode;
        this.fileName = fileName;
        this.file = file;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/json;charset=utf-8";
            if (path.startsWith(API + "/")) {
                JsonObject answer;
                try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    answer = answer(path.substring(API.length()), gson.fromJson(in, JsonObject.class));
                } catch (RuntimeException e) {
                    answer = result(SERVER_ERROR);
                    answer.addProperty("resultMessage", String.valueOf(e));
                }
                if (answer != null) body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(UPDATES + "version.json")) {
                body = versionJson().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(UPDATES)) {
                body = updateFile(path.substring(UPDATES.length()));
                type = "application/vnd.android.package-archive";
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String versionJson() {
        JsonObject version = new JsonObject();
        version.addProperty("verCode", verCode);
        version.addProperty("fileName", fileName);
        return gson.toJson(version);
    }

    private synchronized byte[] updateFile(String name) {
        return name.equals(fileName) ? file : null;
    }

    /** The answer to one API call, null for an unknown one; a missing field throws and gives 110. */
    private synchronized JsonObject answer(String endpoint, JsonObject request) {
        switch (endpoint) {
            case "/user/send/validate/code":
                return sendCode(request, "email");
            case "/user/send/validate/code2":
                return sendCode(request, "mobilePhone");
            case "/user/register":
                return register(request, "email", true);
            case "/user/register3":
                return register(request, "mobilePhone", false);
            case "/user/login":
                return login(request);
            case "/user/retrieve/password":
                return retrievePassword(request, "email");
            case "/user/retrieve/password2":
                return retrievePassword(request, "mobilePhone");
            case "/user/update/info":
                return updateInfo(request);
            case "/blood/pressure/upload":
                return upload(pressures, request);
            case "/blood/pressure/get/page/data":
                return page(pressures, request, false);
            case "/blood/pressure/get/page/data/extend":
                return page(pressures, request, true);
            case "/temperature/upload":
                return upload(temperatures, request);
            case "/temperature/get/page/data":
                return page(temperatures, request, false);
            case "/temperature/get/late/data":
                return lateTemperature(request);
            default:
                return null;
        }
    }

    /** type 1: a code for registering the address; else a code for retrieving its password. */
    private JsonObject sendCode(JsonObject request, String addressKey) {
        String address = string(request, addressKey);
        boolean forRegister = request.get("type").getAsInt() == 1;
        boolean registered = find(addressKey, address) != null;
        if (forRegister && registered) return result(ADDRESS_REGISTERED);
        if (!forRegister && !registered) return result(ADDRESS_NOT_REGISTERED);
        codes.put(address, String.format("%06d", random.nextInt(1000000)));
        codeTimes.put(address, System.currentTimeMillis());
        return result(OK);
    }

    /** Uses up the code sent to address when code is it: 0, else 107 or 106. */
    private int useCode(String address, String code) {
        if (code == null || !code.equals(codes.get(address))) return CODE_WRONG;
        if (System.currentTimeMillis() - codeTimes.get(address) > CODE_LIFETIME_MS) return CODE_EXPIRED;
        codes.remove(address);
        return OK;
    }

    private JsonObject register(JsonObject request, String addressKey, boolean withCode) {
        String nickName = string(request, "nickName");
        String address = string(request, addressKey);
        String password = string(request, "password");
        if (nickName == null || address == null || password == null) throw new IllegalArgumentException("field missing");
        if (find("nickName", nickName) != null || find(addressKey, address) != null) return result(ACCOUNT_TAKEN);
        if (withCode) {
            int code = useCode(address, string(request, "code"));
            if (code != OK) return result(code);
        }
        JsonObject user = new JsonObject();
        user.addProperty("nickName", nickName);
        user.addProperty(addressKey, address);
        createUser(user, password);
        return result(OK);
    }

    private long createUser(JsonObject user, String passwordMd5) {
        long userId = nextUserId++;
        String now = now();
        user.addProperty("userId", userId);
        user.addProperty("createDate", now);
        user.addProperty("updateDate", now);
        users.add(user);
        passwordMd5s.put(userId, passwordMd5);
        return userId;
    }

    /** By nickname or e-mail address. */
    private JsonObject login(JsonObject request) {
        String name = string(request, "nickName");
        JsonObject user = find("nickName", name);
        if (user == null) user = find("email", name);
        if (user == null) return result(NO_USER);
        if (!passwordMd5s.get(user.get("userId").getAsLong()).equalsIgnoreCase(string(request, "password"))) {
            return result(PASSWORD_WRONG);
        }
        JsonObject answer = result(OK);
        answer.add("resultData", user.deepCopy());
        return answer;
    }

    private JsonObject retrievePassword(JsonObject request, String addressKey) {
        String address = string(request, addressKey);
        JsonObject user = find(addressKey, address);
        if (user == null) return result(RETRIEVE_NOT_REGISTERED);
        int code = useCode(address, string(request, "code"));
        if (code != OK) return result(code);
        passwordMd5s.put(user.get("userId").getAsLong(), string(request, "newPassword"));
        return result(OK);
    }

    /** Sets the profile fields given; a nickname another user has gives 112. */
    private JsonObject updateInfo(JsonObject request) {
        JsonObject user = userOf(request);
        if (user == null) return result(NO_USER);
        JsonObject other = find("nickName", string(request, "nickName"));
        if (other != null && other != user) return result(NICKNAME_TAKEN);
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("userId") && !field.getKey().equals("password")) {
                user.add(field.getKey(), field.getValue());
            }
        }
        user.addProperty("updateDate", now());
        return result(OK);
    }

    /** Keeps a reading as it was sent; it needs a known userId and a testDate. */
    private JsonObject upload(List<JsonObject> readings, JsonObject request) {
        if (userOf(request) == null) return result(NO_USER);
        if (string(request, "testDate") == null) throw new IllegalArgumentException("testDate missing");
        readings.add(request);
        return result(OK);
    }

    /**
     * Page startIndex (counted in pages of pageSize) of the user's readings, oldest first, taken
     * from those between startTime and endTime (both kept) when they are given. With extend, also
     * the maximum, minimum and average of systolic, diastolic and pulse over all of those readings.
     */
    private JsonObject page(List<JsonObject> readings, JsonObject request, boolean extend) {
        if (userOf(request) == null) return result(NO_USER);
        List<JsonObject> found = readingsOf(readings, request.get("userId").getAsLong());
        String startTime = string(request, "startTime");
        String endTime = string(request, "endTime");
        found.removeIf(r -> startTime != null && string(r, "testDate").compareTo(startTime) < 0
                || endTime != null && string(r, "testDate").compareTo(endTime) > 0);
        int pageSize = request.get("pageSize").getAsInt();
        int from = Math.min(found.size(), request.get("startIndex").getAsInt() * pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject reading : found.subList(from, Math.min(found.size(), from + pageSize))) {
            data.add(reading);
        }
        JsonObject resultData = new JsonObject();
        resultData.add("data", data);
        if (extend) {
            for (String key : new String[]{"systolic", "diastolic", "pulse"}) {
                int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
                long sum = 0;
                for (JsonObject reading : found) {
                    int value = reading.get(key).getAsInt();
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                    sum += value;
                }
                if (found.isEmpty()) max = min = 0;
                String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
                resultData.addProperty("max" + name, max);
                resultData.addProperty("min" + name, min);
                resultData.addProperty("avg" + name, found.isEmpty() ? 0 : Math.round((double) sum / found.size()));
            }
        }
        JsonObject answer = result(OK);
        answer.add("resultData", resultData);
        return answer;
    }

    /** The user's last temperature reading on the day of testDate; no resultData when there is none. */
    private JsonObject lateTemperature(JsonObject request) {
        if (userOf(request) == null) return result(NO_USER);
        String day = string(request, "testDate").substring(0, 10);
        JsonObject answer = result(OK);
        for (JsonObject reading : readingsOf(temperatures, request.get("userId").getAsLong())) {
            if (string(reading, "testDate").startsWith(day)) answer.add("resultData", reading);
        }
        return answer;
    }

    /** The user's readings, oldest first. */
    private List<JsonObject> readingsOf(List<JsonObject> readings, long userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reading : readings) {
            if (reading.get("userId").getAsLong() == userId) found.add(reading);
        }
        found.sort(Comparator.comparing(r -> string(r, "testDate")));
        return found;
    }

    private JsonObject userOf(JsonObject request) {
        long userId = request.get("userId").getAsLong();
        for (JsonObject user : users) {
            if (user.get("userId").getAsLong() == userId) return user;
        }
        return null;
    }

    private JsonObject find(String key, String value) {
        if (value == null) return null;
        for (JsonObject user : users) {
            if (value.equals(string(user, key))) return user;
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject result(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMessage", code == OK ? "success" : "failed");
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
