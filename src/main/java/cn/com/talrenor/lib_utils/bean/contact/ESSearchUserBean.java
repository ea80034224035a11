/*
 * Holds one user returned by a user search: an avatar URL, a numeric user id, a separate string
 * id, display and login names, a company-and-department text and a friend flag. It has only the
 * implicit no-arg constructor, so every value starts at its default and has to be set afterwards.
 */
package cn.com.talrenor.lib_utils.bean.contact;

public class ESSearchUserBean {

    /**
     * userface : http://images.example/default.jpg
     * userId : 4
     * hxId : 1000000000000
     * name : 1000000000000
     * username : user001
     * companyAndDepart :
     */

    private String userface;
    private int userId;
    /**
     * Kept as a String while userId is an int, so the two ids cannot be compared without
     * converting one of them.
     */
    private String hxId;
    private String name;
    private String username;
    private String companyAndDepart;
    /**
     * Not among the fields in the sample above; it stays false until setFriends is called.
     */
    private boolean isFriends;

    @Override
    public String toString() {
        // Covers all seven fields, including the friend flag.
        return "ESSearchUserBean{" +
                "userface='" + userface + '\'' +
                ", userId=" + userId +
                ", hxId='" + hxId + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", companyAndDepart='" + companyAndDepart + '\'' +
                ", isFriends=" + isFriends +
                '}';
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompanyAndDepart() {
        return companyAndDepart;
    }

    public void setCompanyAndDepart(String companyAndDepart) {
        this.companyAndDepart = companyAndDepart;
    }

    public boolean isFriends() {
        return isFriends;
    }

    public void setFriends(boolean friends) {
        isFriends = friends;
    }
}
