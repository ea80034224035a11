/*
 * Represents one row in a list that mixes departments and people, and a constructor flag tells
 * which kind the row is. Only isDepart is set at construction. id, departIdForPerson and departNum
 * stay 0, and name and userFace stay null, until their setters run.
 */
package cn.com.talrenor.lib_utils.bean.contact;

public class ESAffirmListBean {


    /**
     * id : 0
     * isDepart : true
     * name : 部门
     * userFace : http://images.example/default.jpg
     * departIdForPerson : 0
     * departNum : 0
     */

    private int id;
    private boolean isDepart;
    private String name;
    private String userFace;
    private int departIdForPerson;
    private int departNum;

    /**
     * There is no no-arg constructor, so every instance has to state up front whether it is a
     * department row; setDepart can change that later.
     */
    public ESAffirmListBean(boolean isDepart) {
        this.isDepart = isDepart;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the two strings, so a null name shows as name='null'.
        return "ESAffirmListBean{id=" + id +
                ", isDepart=" + isDepart +
                ", name='" + name + '\'' +
                ", userFace='" + userFace + '\'' +
                ", departIdForPerson=" + departIdForPerson +
                ", departNum=" + departNum +
                '}';
    }

    public int getDepartIdForPerson() {
        return departIdForPerson;
    }

    public void setDepartIdForPerson(int departIdForPerson) {
        this.departIdForPerson = departIdForPerson;
    }

    public int getDepartNum() {
        return departNum;
    }

    public void setDepartNum(int departNum) {
        this.departNum = departNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDepart() {
        return isDepart;
    }

    public void setDepart(boolean depart) {
        isDepart = depart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }
}
