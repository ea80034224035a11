/*
 * Models a response whose "result" key holds a list of followed users, extending the shared
 * response base class. Each AttentionUser carries the server fields plus a local selection flag
 * that the server sample does not include. Two ids and the creation time are typed Object, so they
 * take null or any JSON value without a fixed Java type.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class ESGetAttentionList extends BaseReponseResult {

    /**
     * The annotation maps the JSON key "result" onto resultX, so renaming the field does not
     * change parsing but changing the annotation does. When the key is missing the list stays
     * null, so callers must check it before iterating.
     */
    @SerializedName("result")
    private List<AttentionUser> resultX;

    public List<AttentionUser> getResultX() {
        return resultX;
    }

    public void setResultX(List<AttentionUser> resultX) {
        this.resultX = resultX;
    }

    /**
     * One followed user as the server lists it; it is static, so it can be created without an
     * enclosing response instance.
     */
    public static class AttentionUser{
        /**
         * id : 9
         * zoneId : null
         * userId : null
         * createdTime : null
         * name : 测试账号002
         * userFace : http://images.example/default.jpg
         * signature : 我的个性签名
         * companyName : null
         * zoneType : 1
         * follow : 1
         */

        private int id;
        /**
         * Object because the sample shows null here; with Gson's default handling a JSON number
         * would arrive as a Double and a string as a String, so callers must check the runtime
         * type before casting.
         */
        private Object zoneId;
        private Object userId;
        private Object createdTime;
        private String name;
        private String userFace;
        private String signature;
        private String companyName;
        /**
         * zoneType and follow stay 0 when their keys are absent, which cannot be told apart from a
         * real 0 sent by the server.
         */
        private int zoneType;
        private int follow;
        /**
         * Not one of the server fields; it starts false and changes only through setSeleted,
         * holding local selection state for each user.
         */
        private boolean isSeleted;

        @Override
        public String toString() {
            // Includes the selection flag, so logged output shows local state beside the server
            // data.
            return "AttentionUser{" +
                    "id=" + id +
                    ", zoneId=" + zoneId +
                    ", userId=" + userId +
                    ", createdTime=" + createdTime +
                    ", name='" + name + '\'' +
                    ", userFace='" + userFace + '\'' +
                    ", signature='" + signature + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", zoneType=" + zoneType +
                    ", follow=" + follow +
                    ", isSeleted=" + isSeleted +
                    '}';
        }

        public boolean isSeleted() {
            return isSeleted;
        }

        public void setSeleted(boolean seleted) {
            isSeleted = seleted;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getZoneId() {
            return zoneId;
        }

        public void setZoneId(Object zoneId) {
            this.zoneId = zoneId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Object createdTime) {
            this.createdTime = createdTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getZoneType() {
            return zoneType;
        }

        public void setZoneType(int zoneType) {
            this.zoneType = zoneType;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }
    }
}
