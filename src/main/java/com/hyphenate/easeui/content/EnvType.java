/*
 * Server environment codes 1 to 4, which HttpContent.setChannel maps to base addresses.
 */
package com.hyphenate.easeui.content;

/**
 * 环境的标记
 */
public class EnvType {
    //正式
    public static final int MEETYUN = 1;
    //演示
    public static final int DEMO = 2;
    public static final int BJHRCLOUD = 3;
    //测试
    public static final int TEST = 4;
}
