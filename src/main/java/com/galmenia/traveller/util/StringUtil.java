package com.galmenia.traveller.util;

public class StringUtil {

	/**
	 * Upper-cases the first letter of each word and lower-cases the rest, e.g. "NEW DELHI"
	 * becomes "New Delhi".
	 */
	public static String toCamelCase(String s) {
		StringBuilder out = new StringBuilder(s.length());
		boolean wordStart = true;
		for (char c : s.toCharArray()) {
			out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// Only whitespace starts a new word, so "O'NEIL-RAO" gives "O'neil-rao". A null s
			// throws.
			wordStart = Character.isWhitespace(c);
		}
		return out.toString();
	}
}
