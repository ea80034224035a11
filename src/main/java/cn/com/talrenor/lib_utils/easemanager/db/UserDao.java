/*
 * Forwards each call to DemoDBManager on the current user's database. These names also build the
 * table in DbOpenHelper.onCreate, so renaming one changes only newly created databases.
 */
package cn.com.talrenor.lib_utils.easemanager.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

/**
 * The signed-in user's friends as stored locally.
 */
public class UserDao {

    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    public UserDao(Context context) {
    }

    /**
     * Replaces the whole stored list in one transaction; an empty list clears it.
     */
    public void saveContactList(List<EaseUser> contactList) {
        DemoDBManager.getInstance().saveContactList(contactList);
    }

    public Map<String, EaseUser> getContactList() {
        return DemoDBManager.getInstance().getContactList();
    }

    public void deleteContact(String username) {
        DemoDBManager.getInstance().deleteContact(username);
    }

    /**
     * Overwrites any row with the same id, so a nick or avatar that is null becomes NULL.
     */
    public void saveContact(EaseUser user) {
        DemoDBManager.getInstance().saveContact(user);
    }
}
