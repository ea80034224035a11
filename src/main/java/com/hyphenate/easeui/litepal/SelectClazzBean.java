/*
 * Stored record of one selectable class: student id, avatar and name, selection flag, and the
 * class, grade, section, semester and company it belongs to, kept through LitePal's DataSupport.
 * The only constructor takes the name; every other field keeps its default (0, null or false)
 * until set. Most setters return this for chaining, but setClassId, setHead, setName and
 * setSelected return void, so a chain has to end at any of those.
 */
package com.hyphenate.easeui.litepal;

import org.litepal.crud.DataSupport;

/**
 * 选中的班级
 */
public class SelectClazzBean extends DataSupport {

    /**
     * Defaults to 0; the setter's parameter is studentId, assigned without this. because the names
     * differ in case.
     */
    private int StudentId;

    public int getStudentId() {
        return StudentId;
    }

    public SelectClazzBean setStudentId(int studentId) {
        StudentId = studentId;
        return this;
    }

    /**
     * Declared together on one line; both default to null, though the constructor sets name.
     */
    private String head, name; // 头像,名字
    private boolean isSelected;
    private String studentClassName; // 班级的名称
    private String companyName; // 公司的名称
    private int companyId; // 公司的id
    private String sectionName;
    private int classId;

    /**
     * No no-argument constructor is declared, so creating an instance always requires a name,
     * which may be null.
     */
    public SelectClazzBean(String name) {
        this.name = name;
    }

    public int getSectionId() {
        return sectionId;
    }

    public SelectClazzBean setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    /**
     * Declared after its accessors; field order does not affect them, and it defaults to 0.
     */
    private int sectionId;

    /**
     * Lists all thirteen fields, making it the one place that shows the full set scattered through
     * the class.
     */
    @Override
    public String toString() {
        return "SelectClazzBean{" +
                "StudentId=" + StudentId +
                ", head='" + head + '\'' +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                ", studentClassName='" + studentClassName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyId=" + companyId +
                ", sectionName='" + sectionName + '\'' +
                ", classId=" + classId +
                ", gradeName='" + gradeName + '\'' +
                ", semesterId=" + semesterId +
                ", gradeId=" + gradeId +
                ", sectionId=" + sectionId +
                '}';
    }

    /**
     * Grade and semester fields sit between methods; the defaults are null and 0.
     */
    private String gradeName;
    private int semesterId;
    private int gradeId;

    public String getGradeName() {
        return gradeName;
    }

    public SelectClazzBean setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public SelectClazzBean setSemesterId(int semesterId) {
        this.semesterId = semesterId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public SelectClazzBean setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public SelectClazzBean setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getSectionName() {
        return sectionName;
    }

    public SelectClazzBean setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public SelectClazzBean setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public String getStudentClassName() {
        return studentClassName;
    }

    public SelectClazzBean setStudentClassName(String studentClassName) {
        this.studentClassName = studentClassName;
        return this;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
