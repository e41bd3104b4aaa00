/*
 * Plain holder of one user's profile for the eight-electrode scale, filled through setters and
 * read back through getters. Nothing is checked, so values outside the ranges in the class note
 * pass through unchanged. Weight is the only float field, so fractional kilograms are kept.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean;

/**
 * 8电极秤的一个用户: sex 0男1女, role 0普通1运动员, 身高 cm, 体重 kg.
 */
public class Dj8ScaleUserInfo {
    private int userId;
    private int age;
    private int sex;
    private int height;
    private int role;
    private float weight;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
