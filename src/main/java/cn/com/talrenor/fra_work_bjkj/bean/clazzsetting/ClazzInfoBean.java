/*
 * Models a class-info reply: a status code plus one ResultEntity holding the class name, the
 * slogans text, a classFace string and an int accessAuthority.
 */
package cn.com.talrenor.fra_work_bjkj.bean.clazzsetting;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ClazzInfoBean {
    /**
     * code stays 0 when the reply leaves it out.
     */
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Because it is a static nested class, it can be created without an outer ClazzInfoBean
     * instance.
     */
    public static class ResultEntity {
        /**
         * accessAuthority is a bare int that defaults to 0, and this class gives its values no
         * meaning or range.
         */
        private int accessAuthority;
        private String classFace;
        private String name;
        private String slogans;

        public int getAccessAuthority() {
            return accessAuthority;
        }

        public void setAccessAuthority(int accessAuthority) {
            this.accessAuthority = accessAuthority;
        }

        public String getClassFace() {
            return classFace;
        }

        public void setClassFace(String classFace) {
            this.classFace = classFace;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlogans() {
            return slogans;
        }

        public void setSlogans(String slogans) {
            this.slogans = slogans;
        }
    }
}
