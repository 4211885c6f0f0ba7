package com.dalbemex.tyhealthapp.util;

/**
 * Spells Chinese names by the first letters of their characters' pinyin (GB2312 order), so that
 * lists of people sort and group by letter.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The letter of each character: "张三" gives "ZS"; letters stay, other signs give "#". */
    public String getSelling(String text) {
        StringBuilder spelling = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            spelling.append(MyUtils.getInstance().getSortLetter(text.substring(i, i + 1)));
        }
        return spelling.toString();
    }
}
