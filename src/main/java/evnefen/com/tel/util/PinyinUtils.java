package evnefen.com.tel.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a contact name into lower-case pinyin without tones for search and the letter index.
 */
public final class PinyinUtils {

	/**
	 * With initials false, "张三" gives "zhangsan"; with initials true it gives "zs". Other
	 * characters are kept lower-cased ("Tom李" gives "tomli" / "toml"), and null gives "".
	 */
	public static String toPinyin(String name, boolean initials) {
		if (name == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder result = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings == null || readings.length == 0) {
				result.append(Character.toLowerCase(c));
			} else {
				result.append(initials ? readings[0].substring(0, 1) : readings[0]);
			}
		}
		return result.toString();
	}
}
