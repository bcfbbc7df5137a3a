/*
 * Converts text to pinyin one char at a time with pinyin4j, using one shared output format that is
 * set up once when the class loads.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin.
 */
public class Cn2Spell {
    /**
     * Shared by every call; the static block fixes it to lower case with no tone marks before
     * first use.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its (first) pinyin, toneless and lower case; other characters
     * stay as they are. For example "北京 1" gives "beijing 1".
     */
    public static String getPinYin(String text) {
        StringBuilder builder = new StringBuilder();
        // Each UTF-16 char is looked up on its own; a null text throws NullPointerException here.
        for (char c : text.toCharArray()) {
            String[] spells = null;
            try {
                spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            // pinyin4j returns null for a char with no pinyin, so such chars, and any char left
            // unconverted after the exception, are copied unchanged. Of several readings, the
            // first one is taken.
            builder.append(spells != null && spells.length > 0 ? spells[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
