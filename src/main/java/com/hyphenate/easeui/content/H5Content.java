package com.hyphenate.easeui.content;

/**
 * H5混合开发使用== 桥交互
 */
public class H5Content {

}
