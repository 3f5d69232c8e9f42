/*
 * Gives enum constants a lowercase hyphenated keyword, such as TYPE_1 becoming type-1, and finds
 * constants by that keyword.
 */
package com.midadex.framework.enumeration;

public class EnumUtilities {
	public static <E extends Enum<E>> String getTextEquivalent(E en){
		return en.toString().toLowerCase().replace("_", "-");
	}
	/**
	 * Scans the array in order and returns null when no keyword equals name.
	 */
	public static <E extends Enum<E>> E getEnum(String name,E ValueSet[]){
		for (E en:ValueSet){
			String text = getTextEquivalent(en);
			if (text.equals(name)) return en;
		}
		return null;
	}
}
