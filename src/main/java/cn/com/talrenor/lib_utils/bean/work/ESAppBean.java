/*
 * Holds one app entry: numeric ids, a name, a logo given either as a URL string or as an int, a
 * mobile URL, and two display flags. The three-argument constructor builds a locally defined
 * entry, and the no-argument one suits filling by setters or by a reflective parser. It implements
 * Serializable, so a whole instance can be written out and read back by Java serialization.
 */
package cn.com.talrenor.lib_utils.bean.work;

import java.io.Serializable;

public class ESAppBean implements Serializable {
    private int id;
    private int appId;
    private String appName;
    private String appLogo;
    /**
     * Only the three-argument constructor or setLogoResult sets this; otherwise it stays 0.
     */
    private int logoResult;//logo的资源名
    private String mobileUrl;
    private boolean isAddState;//代表该app 是否是添加的状态
    /**
     * Starts true, so every new instance shows the right button until setShowRightButton(false) is
     * called.
     */
    private boolean isShowRightButton = true;


    @Override
    public String toString() {
        // Leaves out logoResult and isShowRightButton, and prints the boolean isAddState inside
        // quotes like the string fields.
        return "ESAppBean{" +
                "id=" + id +
                ", appId=" + appId +
                ", appName='" + appName + '\'' +
                ", appLogo='" + appLogo + '\'' +
                ", isAddState='" + isAddState + '\'' +
                ", mobileUrl='" + mobileUrl + '\'' +
                '}';
    }

    public ESAppBean() {
    }

    /**
     * Sets no ids, so id and appId stay 0, appLogo stays null and isAddState stays false.
     */
    public ESAppBean(String appName, String mobileUrl, int logoResult) {
        this.appName = appName;
        this.mobileUrl = mobileUrl;
        this.logoResult = logoResult;
    }

    public boolean isShowRightButton() {
        return isShowRightButton;
    }

    public void setShowRightButton(boolean showRightButton) {
        isShowRightButton = showRightButton;
    }

    public int getLogoResult() {
        return logoResult;
    }

    public void setLogoResult(int logoResult) {
        this.logoResult = logoResult;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public boolean isAddState() {
        return isAddState;
    }

    public void setAddState(boolean addState) {
        isAddState = addState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
