package com.example.zheqiyun.weight.list;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音: the whole pinyin of a text, lower case and without tones, for the search box.
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    /**
     * One shared format for all calls: lower case, without tone marks.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * Chinese characters become their pinyin, e.g. "张三" gives "zhangsan"; other characters stay
     * as they are.
     */
    public String getSpelling(String chs) {
        StringBuilder builder = new StringBuilder();
        // A null chs throws; an empty one gives "".
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // If the exception is thrown, pinyin stays null and the character is kept.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin == null || pinyin.length == 0) {
                // Letters, digits and punctuation have no pinyin and are copied unchanged.
                builder.append(c);
            } else {
                // A character with several readings uses the first one.
                builder.append(pinyin[0]);
            }
        }
        return builder.toString();
    }
}
