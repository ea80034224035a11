/*
 * Maps one JSON response onto objects through Gson. The keys "message" and "result" are read into
 * messageX and resultX, and the nested AppDetailInfo takes the result body field by field. Fields
 * typed Object take whatever JSON value arrives, so the caller has to check the runtime type
 * before using them.
 */
package cn.com.talrenor.lib_utils.bean.work.appcenter;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public class ESAppDetailBean extends BaseReponseResult {

    /**
     * Gson fills this from the JSON key "message". As an Object it can hold null, a String, a
     * Double for any number, or a map for a JSON object.
     */
    @SerializedName("message")
    private Object messageX;
    /**
     * Filled from the JSON key "result". It is null when the key is missing or null, so callers of
     * getResultX must check for null before reading any detail.
     */
    @SerializedName("result")
    private AppDetailInfo resultX;



    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public AppDetailInfo getResultX() {
        return resultX;
    }

    public void setResultX(AppDetailInfo resultX) {
        this.resultX = resultX;
    }

    public static class AppDetailInfo {

        private int id;
        /**
         * Like the other Object fields, this takes any JSON type. Gson turns a number here into a
         * Double, not an Integer, so a direct cast to Integer fails.
         */
        private Object categoryId;
        private Object developerId;
        private String name;
        private String logo;
        private String intro;
        private int appType;
        private String appUser;
        private Object pcUrl;
        private int mobileState;
        /**
         * Typed Object, unlike the String mobileUrl in ESAppBean. Copying it into an ESAppBean
         * needs an instanceof check or a conversion to String first.
         */
        private Object mobileUrl;
        private Object secretKey;
        private Object openApi;
        private int openLogin;
        /**
         * Kept as a double, so fractional ratings such as 4.5 are not cut off.
         */
        private double star;
        private int installCount;
        private Object recommendState;
        private Object checkState;
        private Object checkReason;
        private int state;
        /**
         * Typed Object, so a timestamp may arrive as a Double or as a String, depending on how the
         * server sends it.
         */
        private Object createdTime;
        private String categoryName;
        private String developerName;
        private Object companyId;
        private Object companyName;
        private int viewState;
        /**
         * Holds a single String, not a list. Any splitting into separate pictures is left to the
         * caller.
         */
        private String openAppPictureList;
        /**
         * Gson builds this class through its implicit no-argument constructor, so the -1 stays
         * when the JSON has no "installId" key. A real id from the server overwrites it.
         */
        private int installId = -1;
        private Object openApiName;
        private int commentCount;


        /**
         * Prints only checkState and state, so a log of this object shows none of the other
         * fields.
         */
        @Override
        public String toString() {
            return "AppDetailInfo{" +
                    "checkState=" + checkState +
                    ", state=" + state +
                    '}';
        }



        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Object categoryId) {
            this.categoryId = categoryId;
        }

        public Object getDeveloperId() {
            return developerId;
        }

        public void setDeveloperId(Object developerId) {
            this.developerId = developerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getAppType() {
            return appType;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public String getAppUser() {
            return appUser;
        }

        public void setAppUser(String appUser) {
            this.appUser = appUser;
        }

        public Object getPcUrl() {
            return pcUrl;
        }

        public void setPcUrl(Object pcUrl) {
            this.pcUrl = pcUrl;
        }

        public int getMobileState() {
            return mobileState;
        }

        public void setMobileState(int mobileState) {
            this.mobileState = mobileState;
        }

        public Object getMobileUrl() {
            return mobileUrl;
        }

        public void setMobileUrl(Object mobileUrl) {
            this.mobileUrl = mobileUrl;
        }

        public Object getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(Object secretKey) {
            this.secretKey = secretKey;
        }

        public Object getOpenApi() {
            return openApi;
        }

        public void setOpenApi(Object openApi) {
            this.openApi = openApi;
        }

        public int getOpenLogin() {
            return openLogin;
        }

        public void setOpenLogin(int openLogin) {
            this.openLogin = openLogin;
        }

        public double getStar() {
            return star;
        }

        public void setStar(double star) {
            this.star = star;
        }

        public int getInstallCount() {
            return installCount;
        }

        public void setInstallCount(int installCount) {
            this.installCount = installCount;
        }

        public Object getRecommendState() {
            return recommendState;
        }

        public void setRecommendState(Object recommendState) {
            this.recommendState = recommendState;
        }

        /**
         * Returns the raw Object, which may be null, a Double or a String. Compare it by type
         * rather than with ==.
         */
        public Object getCheckState() {
            return checkState;
        }

        public void setCheckState(Object checkState) {
            this.checkState = checkState;
        }

        public Object getCheckReason() {
            return checkReason;
        }

        public void setCheckReason(Object checkReason) {
            this.checkReason = checkReason;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public Object getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Object createdTime) {
            this.createdTime = createdTime;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getDeveloperName() {
            return developerName;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        public Object getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Object companyId) {
            this.companyId = companyId;
        }


        public int getViewState() {
            return viewState;
        }

        public void setViewState(int viewState) {
            this.viewState = viewState;
        }

        public Object getCompanyName() {
            return companyName;
        }

        public void setCompanyName(Object companyName) {
            this.companyName = companyName;
        }

        public String getOpenAppPictureList() {
            return openAppPictureList;
        }

        public void setOpenAppPictureList(String openAppPictureList) {
            this.openAppPictureList = openAppPictureList;
        }

        /**
         * Returns -1 unless the response or setInstallId supplied a value.
         */
        public int getInstallId() {
            return installId;
        }

        public void setInstallId(int installId) {
            this.installId = installId;
        }

        public Object getOpenApiName() {
            return openApiName;
        }

        public void setOpenApiName(Object openApiName) {
            this.openApiName = openApiName;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }
    }
}
