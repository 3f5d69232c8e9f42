package com.midadex.framework.dbcs.japan;

import java.util.regex.Pattern;

/**
 * Conversion between half-width katakana and lower case letters.
 *
 */
public class JapanKana
{
	//Japanese 
	private static final Pattern kanaPattern = Pattern.compile("[\uFF71-\uFF94_]+");
	
	/**
	 * half-width katakana to lower case
	 * @param yuni Japanese characters
	 * @return lower case
	 */
	public static String KanaToLowerCaseString(String yuni)
	{
		int len = yuni.length();
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char c = yuni.charAt(i);
			char lc = kanaToLowerCase(c);
			sb.append(lc);
		}
		return sb.toString();
	}
	
	public static boolean isJapaneseKana(String yuni) {
		if(kanaPattern.matcher(yuni).matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * half-width katakana to lower case
	 * @param c char
	 * @return lower case for c in \\uff71~\\uff79,  \\uff80~\\uff88 , \\uff8d~\\uff94, otherwise c
	 */
	public static char kanaToLowerCase(char c) {
		char lc = c;
		if ('\uFF71' <= c & c <= '\uFF79') {
			lc = (char)(c - '\uFF71' + 'a');
		} else if ('\uFF80' <= c & c <= '\uFF88') {
			lc = (char)(c - '\uFF80' + 'j');
		} else if ('\uFF8D' <= c & c <= '\uFF94') {
			lc = (char)(c - '\uFF8D' + 's');
		} 
		return lc;
	}

	/**
	 * lower case to half-width katakana
	 * @param c char
	 * @return half-width katakana for a~z, otherwise c
	 */
	public static char lowerCaseToKana(char c) {
		char lc = c;
		if ('a' <= c & c <= 'i') {
			lc = (char)(c - 'a' + '\uFF71');
		} else if ('j' <= c & c <= 'r') {
			lc = (char)(c - 'j' + '\uFF80');
		} else if ('s' <= c & c <= 'z') {
			lc = (char)(c - 's' + '\uFF8D');
		} 
		return lc;
	}
}
