package com.torvolio.utils.share;

import com.torvolio.utils.CharacterParser;
import com.torvolio.utils.EmptyUtils;

import java.util.Locale;

/**
 * Pinyin keys for names, used to sort and index contacts and cities.
 */
public class PinYinUtil {

	/** Pinyin of the whole name with no separators, lower case: "张三" gives "zhangsan". */
	public static String getPingYinMans(String name) {
		return CharacterParser.getInstance().getSelling(name).replaceAll("\\s+", "");
	}

	/**
	 * Sort key: upper-case pinyin syllables joined by "|" ("张三" gives "ZHANG|SAN"). A name that
	 * does not start with a letter gets "#" in front; an empty name gives "#".
	 */
	public static String getPingYinDivider(String name) {
		if (EmptyUtils.isEmpty(name))
			return "#";
		String key = CharacterParser.getInstance().getSelling(name).toUpperCase(Locale.US).replaceAll("\\s+", "|");
		return key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key : "#" + key;
	}
}
