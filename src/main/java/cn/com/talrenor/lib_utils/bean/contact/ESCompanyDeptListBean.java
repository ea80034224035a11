/*
 * Describes one entry of a company's department list that is either a user or a department, chosen
 * by the constructor flag. The remaining fields start at 0 or null and are filled by setters. It
 * has no toString override, so logging it prints Object's default class-and-hash form.
 */
package cn.com.talrenor.lib_utils.bean.contact;

public class ESCompanyDeptListBean {

    private int contactId;
    private String itemName;
    private boolean isUser;
    private String facePath;
    private int easeId;
    private int departCount;

    /**
     * Only isUser is set here; contactId, easeId and departCount read 0 until they are set.
     */
    public ESCompanyDeptListBean(boolean isUser) {
        this.isUser = isUser;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getEaseId() {
        return easeId;
    }

    public void setEaseId(int easeId) {
        this.easeId = easeId;
    }

    public int getDepartCount() {
        return departCount;
    }

    public void setDepartCount(int departCount) {
        this.departCount = departCount;
    }
}
