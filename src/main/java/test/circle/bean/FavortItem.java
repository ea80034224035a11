/*
 * Serializable record of one favort on a circle post, identified by zone and dynamic ids plus the
 * user who made it. CircleItem keeps a list of these and hasFavort checks it for emptiness.
 * Setters return this.
 */
package test.circle.bean;

import java.io.Serializable;

public class FavortItem implements Serializable{

    private long zoneId;
    private long dynamicId;
    private User user;


    public long getZoneId() {
        return zoneId;
    }

    public FavortItem setZoneId(long zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public FavortItem setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
        return this;
    }

    public User getUser() {
        return user;
    }

    public FavortItem setUser(User user) {
        this.user = user;
        return this;
    }

    @Override
    public String toString() {
        return "FavortItem{" +
                "zoneId=" + zoneId +
                ", dynamicId=" + dynamicId +
                ", user=" + user +
                '}';
    }
}
