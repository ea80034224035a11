/*
 * Forwards to DemoDBManager on the current user's database; the column named username holds the
 * conversation id and time holds the pin time.
 */
package cn.com.talrenor.lib_utils.easemanager.db;

import com.hyphenate.easeui.domain.TopUser;

import java.util.Map;

/**
 * Pinned conversations of the signed-in user, keyed by conversation id.
 */
public class TopUserDao {

    public static final String TABLE_NAME = "top_user";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_TIME = "time";

    public TopUserDao() {
    }

    /**
     * A null user or an empty name is ignored, and pinning again overwrites the stored time.
     */
    public void saveTopUser(TopUser user) {
        DemoDBManager.getInstance().saveTopUser(user);
    }

    public void deleteTopUser(String userName) {
        DemoDBManager.getInstance().deleteTopUser(userName);
    }

    public Map<String, TopUser> getTopUserList() {
        return DemoDBManager.getInstance().getTopUserList();
    }
}
