/*
 * Stored record of one application entry: its ids, name, logo, added flag and mobile URL, kept
 * through LitePal's DataSupport with plain accessors.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 应用信息的bean
 */
public class ESAppInfo extends DataSupport {
    private int appId;
    /**
     * A separate field from appId; both are ints that default to 0.
     */
    private int ID;
    private String appName;
    private String appLogo;
    /**
     * An int, unlike the String appLogo, and left out of toString.
     */
    private int logoResult;
    /**
     * Defaults to false; the accessor pair is isAddState() and setAddState().
     */
    private boolean isAddState;
    private String mobileUrl;

    /**
     * Lists every field except logoResult.
     */
    @Override
    public String toString() {
        return "ESAppInfo{" +
                "appId=" + appId +
                "ID=" + ID +
                ", appName='" + appName + '\'' +
                ", appLogo='" + appLogo + '\'' +
                ", isAddState=" + isAddState +
                ", mobileUrl='" + mobileUrl + '\'' +
                '}';
    }

    public int getLogoResult() {
        return logoResult;
    }

    public void setLogoResult(int logoResult) {
        this.logoResult = logoResult;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isAddState() {
        return isAddState;
    }

    public void setAddState(boolean addState) {
        isAddState = addState;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }
}
