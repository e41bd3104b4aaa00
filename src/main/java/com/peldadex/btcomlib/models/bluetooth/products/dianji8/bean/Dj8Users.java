/*
 * Keeps the scale user profiles in one shared instance, keyed by user id as text. addUser stores a
 * new Dj8ScaleUserInfo filled from six of the given user's fields rather than the caller's object,
 * and a later add with the same id replaces the earlier entry.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 电极8 user 单例
 */

public class Dj8Users {

    private static Dj8Users instance;
    private Map<String, Dj8ScaleUserInfo> usersMap;

    private Dj8Users() {
        usersMap = new LinkedHashMap<>();
    }

    public static Dj8Users getInstance() {
        if (instance == null) {
            synchronized (Dj8Users.class) {
                if (instance == null) {
                    instance = new Dj8Users();
                }
            }
        }
        return instance;
    }

    public void clearUsers() {
        usersMap.clear();
    }

    public void addUser(Dj8ScaleUserInfo user) {
        Dj8ScaleUserInfo dj8ScaleUserInfo = new Dj8ScaleUserInfo();
        dj8ScaleUserInfo.setUserId(user.getUserId());
        dj8ScaleUserInfo.setAge(user.getAge());
        dj8ScaleUserInfo.setSex(user.getSex());
        dj8ScaleUserInfo.setHeight(user.getHeight());
        dj8ScaleUserInfo.setRole(user.getRole());
        dj8ScaleUserInfo.setWeight(user.getWeight());
        // The key is the id in decimal text, so getUser must be given the same form: id 7 is found
        // under "7" but not under "07".
        usersMap.put("" + user.getUserId(), dj8ScaleUserInfo);
    }

    public Dj8ScaleUserInfo getUser(String userid) {
        return usersMap.get(userid);
    }

}
