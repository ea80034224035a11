/*
 * Models a reply whose result is a list of entries, each an id, a name and an int state. The outer
 * object adds only a status code.
 */
package cn.com.talrenor.fra_work_bjkj.bean.clazzsetting;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class UserPermessionBean {
    private int code;
    /**
     * result is a List here, not a single object, and it stays null when never set.
     */
    private List<ResultEntity> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public static class ResultEntity {
        private int id;
        private String name;
        /**
         * state is 0 until set, and no member here interprets it.
         */
        private int state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
