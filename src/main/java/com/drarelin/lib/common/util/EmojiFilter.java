/*
 * Replaces each code point that falls in a listed set of symbol, punctuation, private-use,
 * surrogate and supplementary ranges with a single asterisk, and copies every other character
 * unchanged. A null input gives an empty string.
 */
package com.drarelin.lib.common.util;

/**
 * emoji表情过滤
 */
public class EmojiFilter {

    /**
     * 将emoji表情字符转换成*
     */
    public static String maskEmoji(String emojiString) {
        StringBuilder stringBuilder = new StringBuilder();
        if (emojiString != null) {
            // The index advances by one or two chars, depending on whether a surrogate pair starts
            // at i, so a two-char emoji becomes a single "*". charAt is enough for copying because
            // any code point at or above 0x10000 always matches and is masked.
            for (int i = 0; i < emojiString.length(); i += Character.charCount(emojiString.codePointAt(i))) {
                if (!isEmojiCodePoint(emojiString.codePointAt(i))) {
                    stringBuilder.append(emojiString.charAt(i));
                } else {
                    stringBuilder.append("*");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 是否为需要过滤的字符
     */
    private static boolean isEmojiCodePoint(int codePoint) {
        // Lone surrogates, which codePointAt returns unpaired, are caught by the surrogate ranges,
        // and everything at or above 0x10000 is masked whatever it is; ASCII and the main CJK
        // ideograph block match no range and pass through.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0x303D || codePoint == 0x2049
                || codePoint == 0x203C || (codePoint >= 0x2000 && codePoint <= 0x200F)
                || (codePoint >= 0x2028 && codePoint <= 0x202F) || codePoint == 0x205F
                || (codePoint >= 0x2065 && codePoint <= 0x206F)
                /* 标点符号占用区域 */
                || (codePoint >= 0x2100 && codePoint <= 0x214F)
                /* 字母符号占用区域 */
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                /* 技术符号占用区域 */
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                /* 星星等占用区域 */
                || (codePoint >= 0x2900 && codePoint <= 0x297F)
                /* 箭头等占用区域 */
                || (codePoint >= 0x3200 && codePoint <= 0x32FF)
                /* 🈲可能变成emoji的符号占用区域 */
                || (codePoint >= 0xD800 && codePoint <= 0xDBFF)
                || (codePoint >= 0xDC00 && codePoint <= 0xDFFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                /* 私有使用区 */
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                /* 各种技术符号和标点占用区域 */
                || codePoint >= 0x10000;/* emoji符号占用的区域 */
    }

}
