/*
 * Returns an uppercase index letter A–Z for a name's first character, using HanziToPinyin to
 * romanize it. It returns "#" for empty input, a leading digit, no usable romanization, or a
 * letter outside A–Z.
 */
package cn.com.talrenor.lib_utils.utils;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

public class GetInitialLetter {
    public GetInitialLetter() {
    }
    final String DefaultLetter = "#";
    String letter = DefaultLetter;

    public String getLetter(String oriStr) {

        if (TextUtils.isEmpty(oriStr)) {
            return DefaultLetter;
        }

        char headChar = oriStr.toLowerCase().charAt(0);

        // 如果是数字则返回 #
        if (Character.isDigit(headChar)) {
            return DefaultLetter;
        }

        String headString = oriStr.substring(0, 1);

        // Only the first character is converted, and the first letter of the first token's target
        // is used; for example, a target starting with "z" gives "Z".
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(headString);
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            HanziToPinyin.Token token = tokens.get(0);
            String result = token.target.substring(0, 1).toUpperCase();

            char output = result.charAt(0);
            if (output < 'A' || output > 'Z') {
                return DefaultLetter;
            }
            return result;

        }
        return DefaultLetter;
    }
}
