/*
 * Defines a LitePal row for one department. It is linked to its company by companyId and to its
 * parent by parentId, so the tree is rebuilt by matching each parentId to another row's departId.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 部门表: departments of the company tree (parentId -1 for a first-level department).
 */
public class ESDepartInfo extends DataSupport {

    /**
     * Each department row carries its company's id and name, so a department can be shown without
     * looking up CompanyInfo.
     */
    private int companyId;
    private String companyName;
    private int departId;
    /**
     * Matched against departId, not against LitePal's own row id.
     */
    private int parentId;
    private String departName;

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

    public int getDepartId() {
        return departId;
    }

    public void setDepartId(int departId) {
        this.departId = departId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    @Override
    public String toString() {
        return "ESDepartInfo{" +
                "companyId=" + companyId +
                ", companyName='" + companyName + '\'' +
                ", departId=" + departId +
                ", parentId=" + parentId +
                ", departName='" + departName + '\'' +
                '}';
    }
}
