/*
 * Converts Chinese text to pinyin with pinyin4j, either as one leading letter or as a full
 * lowercase string without tones. Each method builds its own output format per call, so the two
 * share no state.
 */
package app.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import app.helpers.Logger2;

public class PinyinUtils {

    /*
     * 汉字首字母
     * */
    public static String getFirstLetter(String text) {
        String pinyinName = "";
        char[] nameChar = text.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // Every character is converted even though only the first one is returned. Characters
        // above 128 become the first uppercase letter of their first reading, and others are
        // copied unchanged, so "abc" yields "a" in its original case.
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other failure is logged, that character adds nothing, and the loop goes
                    // on with the next one.
                    Logger2.error(Logger2.TAG, "" + e.toString());
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        // An empty result, from empty input or from every character failing, makes substring
        // throw, so "" is returned instead.
        try {
            return pinyinName.substring(0, 1);
        } catch (StringIndexOutOfBoundsException e) {

            return "";
        }
    }


    /*
     * 汉字转拼音
     * */
    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Input is trimmed first. Characters from U+4E00 to U+9FA5 become their first lowercase
        // reading without tone, with u-umlaut written as v, and text like "ab 1" passes through
        // unchanged.
        char[] array = text.trim().toCharArray();
        String pinyin = "";

        try {
            for (int i = 0; i < array.length; i++) {
                if (Character.toString(array[i]).matches("[\\u4E00-\\u9FA5]+")) {// 判断是否是汉字
                    pinyin += PinyinHelper.toHanyuPinyinStringArray(array[i], defaultFormat)[0];
                } else {
                    pinyin += Character.toString(array[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin;
    }
}
