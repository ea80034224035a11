/*
 * Callback carrying a user id, a mood id and a nick name together.
 */
package cn.com.talrenor.lib_utils.interfaces;

public interface CircleTranspondInfoOnlickListener {
    void onTranspondInfo(String userId, String moodId,String nickName);
}
