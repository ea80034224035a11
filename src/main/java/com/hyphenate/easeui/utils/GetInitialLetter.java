/*
 * Maps a display name to an upper-case index letter from A to Z. It uses the chat SDK's pinyin
 * converter on the first character and falls back to "#" for anything it cannot place.
 */
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

/**
 * 获取汉字首字母
 */

public class GetInitialLetter {
    final String DefaultLetter = "#";
    String letter = DefaultLetter;

    public String getLetter(String name) {
        String result;
        if (TextUtils.isEmpty(name)) {
            result = DefaultLetter;
            return result;
        }
        char char0 = name.toLowerCase().charAt(0);
        if (Character.isDigit(char0)) {
            result = DefaultLetter;
            return result;
        }
        // Only the first character is converted: a token whose target is "ZHANG" yields "Z". No
        // token, an empty target, or a first letter outside A to Z gives "#".
        ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (l != null && l.size() > 0 && l.get(0).target.length() > 0) {
            HanziToPinyin.Token token = l.get(0);
            result = token.target.substring(0, 1).toUpperCase();
            char c = result.charAt(0);
            if (c < 'A' || c > 'Z') {
                result = DefaultLetter;
            }
        } else {
            result = DefaultLetter;
        }
        return result;
    }
}
