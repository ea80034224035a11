// Stand-in for the EaseUI kit's EaseEmojicon: one expression of the emoji panel (its icon and the text it stands for).
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
