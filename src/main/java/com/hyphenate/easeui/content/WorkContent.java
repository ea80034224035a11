/*
 * Identifier strings for workbench applications, each formed as mobile: followed by a short app
 * name; code that matches an application compares against these exact texts.
 */
package com.hyphenate.easeui.content;

/**
 * 工作台应用标示
 */
public class WorkContent {
    public static final String APP_NAME_HOMEWORK = "mobile:homework"; // 作业

    public static final String APP_NAME_SCHEDULE = "mobile:schedule"; // 课程表
    public static final String APP_NAME_CLOUDSTORAGE = "mobile:disk"; // 网盘
    public static final String APP_NAME_NOTICE = "mobile:notice"; // 通知
    public static final String APP_NAME_ZONE = "mobile:cloudzone"; // 班级空间
    public static final String APP_NAME_BJKJ = "mobile:bjkj"; // 班级空间
}
