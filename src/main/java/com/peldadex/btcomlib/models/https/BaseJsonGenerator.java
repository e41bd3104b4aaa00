package com.peldadex.btcomlib.models.https;

import com.peldadex.btcomlib.utils.GsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON request bodies NetUtils posts.
 */
public class BaseJsonGenerator {

    /**
     * @param type 1: code for registering, 2: code for retrieving the password
     * @param local the app's language (AppUtils.getLocalStr), the language of the message sent
     */
    public String getEmailValidateRJ(String email, int type, String local) {
        return validateRJ("email", email, type, local);
    }

    /** As getEmailValidateRJ, for a code sent by SMS to phone. */
    public String getPhoneValidateRJ(String phone, int type, String local) {
        return validateRJ("mobilePhone", phone, type, local);
    }

    /**
     * getPhoneValidateRJ("x", 2, "en") gives the keys mobilePhone, type and language. The key
     * order in the JSON is not fixed, because the map is a HashMap.
     */
    private String validateRJ(String addressKey, String address, int type, String local) {
        Map<String, Serializable> paramMap = new HashMap<>();
        paramMap.put(addressKey, address);
        paramMap.put("type", type);
        paramMap.put("language", local);
        return getMapRJ(paramMap);
    }

    /**
     * Gson leaves out null values by default, so a null language or address drops that key from
     * the body.
     */
    public String getMapRJ(Map<String, Serializable> paramMap) {
        return GsonUtils.getInstance().toJson(paramMap);
    }
}
