package com.torvolio.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin (platform ICU transliteration).
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	private CharacterParser() {
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	/**
	 * Lower-case pinyin, one syllable per Chinese character, separated by blanks; other text is
	 * kept (lower-cased, accents removed). "张三" gives "zhang san".
	 */
	public synchronized String getSelling(String chs) {
		return toLatin.transliterate(chs).trim();
	}
}
