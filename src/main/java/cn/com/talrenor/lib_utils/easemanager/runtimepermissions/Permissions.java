package cn.com.talrenor.lib_utils.easemanager.runtimepermissions;

/**
 * Result of a runtime permission lookup: granted, denied, or permission not found.
 */
enum Permissions {

    GRANTED,//授权通过
    DENIED,//拒绝授权
    NOT_FOUND,//权限没找到

}
