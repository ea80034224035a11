/*
 * EaseUser whose username is lowercased before it reaches the superclass.
 */
package cn.com.talrenor.lib_utils.easemanager.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username){
        super(username.toLowerCase());
    }

}
