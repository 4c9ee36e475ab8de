package com.example.zheqiyun.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin for the A-Z lists.
 */
public class Pinyin4j {

    /**
     * The upper-case initial that a name is listed under: the first letter of the pinyin of its
     * first character, or that character itself when it is not a Chinese character ("" for an
     * empty name).
     */
    public String toPinYinUppercaseInitials(String text) throws BadHanyuPinyinOutputFormatCombination {
        if (text == null || text.isEmpty()) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Only the first character counts; with several readings, the first one is taken.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(text.charAt(0), format);
        // No reading for letters, digits or symbols: "abc" gives "A".
        if (pinyin == null || pinyin.length == 0) return text.substring(0, 1).toUpperCase();
        // Already upper case and toneless, by the format set above.
        return pinyin[0].substring(0, 1);
    }
}
