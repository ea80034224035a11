/*
 * Holds market channel codes; only the chat channel, "100", is defined.
 */
package com.hyphenate.easeui.content;

/**
 * 应用市场标示
 */
public class ChannelContent {
    public static final String CHANNEL_CHAT = "100"; // 市场chat

}
