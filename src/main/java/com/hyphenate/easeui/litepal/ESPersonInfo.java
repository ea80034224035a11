/*
 * Defines a LitePal row for one person in the company tree. It holds the person's profile fields
 * alongside the ids and names of their company and departments, so a member list can be drawn from
 * this table alone.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 人员表: the people of the company tree, with their department and chat id ("u" + userId).
 */
public class ESPersonInfo extends DataSupport {

    /**
     * Numeric server id from which the chat id in hxId is built; for example, userId 42 gives
     * "u42".
     */
    private int userId;
    private String username;
    private String name;
    /**
     * Stored as its own column rather than computed from userId, so a query matches whatever value
     * was saved.
     */
    private String hxId;
    /**
     * Spelled with a lower-case f, unlike userFace in ESUserInfoBean.
     */
    private String userface;
    private String mobile;
    private String email;
    /**
     * An int code that stays 0 when unset, as every int column here does.
     */
    private int sex;
    /**
     * The company's id and name are repeated in each person row.
     */
    private int companyId;
    private String companyName;
    /**
     * departId is the person's own department, while firstDepartId is a first-level department
     * whose name is copied into firstDepartName.
     */
    private int departId;
    private int firstDepartId;
    private String firstDepartName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getDepartId() {
        return departId;
    }

    public void setDepartId(int departId) {
        this.departId = departId;
    }

    public int getFirstDepartId() {
        return firstDepartId;
    }

    public void setFirstDepartId(int firstDepartId) {
        this.firstDepartId = firstDepartId;
    }

    public String getFirstDepartName() {
        return firstDepartName;
    }

    public void setFirstDepartName(String firstDepartName) {
        this.firstDepartName = firstDepartName;
    }

    @Override
    public String toString() {
        return "ESPersonInfo{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", hxId='" + hxId + '\'' +
                ", userface='" + userface + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                ", companyId=" + companyId +
                ", companyName='" + companyName + '\'' +
                ", departId=" + departId +
                ", firstDepartId=" + firstDepartId +
                ", firstDepartName='" + firstDepartName + '\'' +
                '}';
    }
}
