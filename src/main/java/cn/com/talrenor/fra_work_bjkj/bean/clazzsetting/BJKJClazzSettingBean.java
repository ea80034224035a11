/*
 * Plain holder for one class's settings: five text fields and a numeric id. Each has a getter and
 * a setter that returns the same instance, so calls chain, e.g. new
 * BJKJClazzSettingBean().setClazzName(a).setClazzId(7). Nothing is validated, so strings that are
 * never set stay null and clazzId stays 0.
 */
package cn.com.talrenor.fra_work_bjkj.bean.clazzsetting;

public class BJKJClazzSettingBean {
    private String clazzHead;
    private String clazzName;
    private String clazzSign;
    private String cooperateName;
    private String permessionName;
    /**
     * Primitive long, so a bean whose setClazzId was never called reports 0 rather than null, and
     * callers cannot tell that apart from a real id of 0.
     */
    private long clazzId;

    public String getClazzHead() {
        return clazzHead;
    }

    public BJKJClazzSettingBean setClazzHead(String clazzHead) {
        this.clazzHead = clazzHead;
        return this;
    }

    public String getClazzName() {
        return clazzName;
    }

    public BJKJClazzSettingBean setClazzName(String clazzName) {
        this.clazzName = clazzName;
        return this;
    }

    public String getClazzSign() {
        return clazzSign;
    }

    public BJKJClazzSettingBean setClazzSign(String clazzSign) {
        this.clazzSign = clazzSign;
        return this;
    }

    public String getCooperateName() {
        return cooperateName;
    }

    public BJKJClazzSettingBean setCooperateName(String cooperateName) {
        this.cooperateName = cooperateName;
        return this;
    }

    public String getPermessionName() {
        return permessionName;
    }

    public BJKJClazzSettingBean setPermessionName(String permessionName) {
        this.permessionName = permessionName;
        return this;
    }

    public long getClazzId() {
        return clazzId;
    }

    public BJKJClazzSettingBean setClazzId(long clazzId) {
        this.clazzId = clazzId;
        return this;
    }
}
