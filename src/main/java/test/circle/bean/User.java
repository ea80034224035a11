/*
 * A plain data holder. The constructor sets the id, the name and the head URL, and every field has
 * a getter and a setter.
 */
package test.circle.bean;

/**
 * A person in the circle feed (author, liker, commenter).
 */
public class User {
    /**
     * The constructor does not set this field, so it stays 0 until setCompanyId is called.
     */
    private long companyId;
    private String headUrl;
    private String name;
    private long userId;

    public User(long userId, String name, String headUrl) {
        this.userId = userId;
        this.name = name;
        this.headUrl = headUrl;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
