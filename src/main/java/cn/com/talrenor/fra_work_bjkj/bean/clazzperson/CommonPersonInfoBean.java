/*
 * Holds one person's details: name, face, mobile, course name, initial letter, person id, type and
 * company id. Each setter returns this for chaining. toString prints every field in an order
 * different from the order of the field declarations.
 */
package cn.com.talrenor.fra_work_bjkj.bean.clazzperson;

public class CommonPersonInfoBean {

    private String name;// 姓名
    private String userFace;// 头像
    private String mobile;// 手机号
    /**
     * Null until set, like every String field here.
     */
    private String courseName;
    /**
     * A String, not a char, so it can be null or hold more than one character.
     */
    private String initialLetter;
    /**
     * The three int fields default to 0, which a reader cannot tell apart from a value that was
     * set to 0.
     */
    private int personId;
    private int type;
    private int companyId;



    @Override
    public String toString() {
        return "CommonPersonInfoBean{" +
                "name='" + name + '\'' +
                ", userFace='" + userFace + '\'' +
                ", mobile='" + mobile + '\'' +
                ", personId=" + personId +
                ", type=" + type +
                ", companyId=" + companyId +
                ", courseName='" + courseName + '\'' +
                ", initialLetter='" + initialLetter + '\'' +
                '}';
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Chained setters change this instance in place, so a bean kept by a caller sees later
     * changes.
     */
    public CommonPersonInfoBean setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public int getCompanyId() {
        return companyId;
    }

    public CommonPersonInfoBean setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public CommonPersonInfoBean setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
        return this;
    }

    public String getName() {
        return name;
    }

    public CommonPersonInfoBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserFace() {
        return userFace;
    }

    public CommonPersonInfoBean setUserFace(String userFace) {
        this.userFace = userFace;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public CommonPersonInfoBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }


    public int getPersonId() {
        return personId;
    }

    public CommonPersonInfoBean setPersonId(int personId) {
        this.personId = personId;
        return this;
    }

    public int getType() {
        return type;
    }

    public CommonPersonInfoBean setType(int type) {
        this.type = type;
        return this;
    }
}
