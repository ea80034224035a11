package com.hyphenate.easeui.litepal;

/**
 * 好友的信息的数据库记录
 */
public class ESFriendsInfo {

}
