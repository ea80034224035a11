/*
 * Defines a LitePal row for one company, holding its numeric id and name, with getters, setters
 * and a toString for logging.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 公司表: the signed-in user's companies, filled from teacher/selectDeptUserList at start.
 */
public class CompanyInfo extends DataSupport {

    /**
     * The server's company id, held as a plain column separate from LitePal's own row id; this
     * class does nothing to prevent duplicates.
     */
    private int companyId;
    private String companyName;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String toString() {
        return "CompanyInfo{" +
                "companyId=" + companyId +
                ", companyName='" + companyName + '\'' +
                '}';
    }
}
