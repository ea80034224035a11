/*
 * Pairs a name with a selected flag. The only constructor takes both values, so there is no empty
 * construction, and toString prints both fields for logging.
 */
package cn.com.talrenor.fra_circle.bean;

public class AttentionListInfoBean {
    private String selectName;
    private boolean selectState;

    @Override
    public String toString() {
        // For the name "a" and the flag true, this yields AttentionListInfoBean{selectName='a',
        // selectState=true}.
        return "AttentionListInfoBean{" +
                "selectName='" + selectName + '\'' +
                ", selectState=" + selectState +
                '}';
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public AttentionListInfoBean(String selectName, boolean selectState) {
        this.selectName = selectName;
        this.selectState = selectState;
    }
}
