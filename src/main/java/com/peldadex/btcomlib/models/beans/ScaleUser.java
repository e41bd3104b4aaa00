package com.peldadex.btcomlib.models.beans;

import com.peldadex.btcomlib.utils.UserSpUtil;

/**
 * The user who is measuring: the logged-in profile that UserSpUtil holds.
 */
public class ScaleUser {
    /**
     * There is one shared instance. Each getUser call overwrites it, so a caller holding it also
     * sees later reads.
     */
    private static final ScaleUser USER = new ScaleUser();

    private int sex;
    private int age;
    private int height;
    private int roleType;
    private String btId;

    /**
     * The current user, read again from the stored profile on each call.
     */
    public static ScaleUser getUser() {
        // A value that is not stored reads as 0.
        USER.sex = UserSpUtil.readInt("SEX", 0);
        USER.age = UserSpUtil.readInt("AGE", 0);
        USER.height = UserSpUtil.readInt("HEIGHT", 0);
        USER.roleType = UserSpUtil.readInt("PROFESSION", 0);
        USER.btId = UserSpUtil.readString("BT_ID");
        return USER;
    }

    /**
     * The scale keeps users under a 16-bit id; it is the low 16 bits of the server's user id.
     */
    public static int userid2btid(long userId) {
        // Example: 0x12345 gives 0x2345 (9029). Server ids that agree in their low 16 bits map to
        // the same scale id.
        return (int) (userId & 0xFFFF);
    }

    /**
     * The id as the four hex digits the scale frames carry.
     */
    public static String toBtId(int btid) {
        // Example: 9029 gives "2345" and 10 gives "000A". Upper bits are dropped and letters are
        // upper case.
        return String.format("%04X", btid & 0xFFFF);
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getBtId() {
        return btId;
    }

    @Override
    public String toString() {
        return "ScaleUser{sex=" + sex + ", age=" + age + ", height=" + height + ", roleType=" + roleType + ", btId='" + btId + "'}";
    }
}
