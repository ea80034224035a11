/*
 * One step of the path above the contact list. The constructor sets only deptId; the name stays
 * null, selcted false and sharingType 0 until their setters are called.
 */
package cn.com.talrenor.lib_utils.bean.contact;

/**
 * One step of the company / department path shown above a contact list.
 */
public class ESCompanyDeptTitle {
    private int deptId;
    private String deptName;
    /**
     * The spelling selcted is used in the field and both of its accessors.
     */
    private boolean selcted;
    private int sharingType;

    public ESCompanyDeptTitle(int deptId) {
        this.deptId = deptId;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isSelcted() {
        return selcted;
    }

    public void setSelcted(boolean selcted) {
        this.selcted = selcted;
    }

    public int getSharingType() {
        return sharingType;
    }

    public void setSharingType(int sharingType) {
        this.sharingType = sharingType;
    }
}
