package com.midadex.framework.utilities;

import org.apache.commons.lang3.StringUtils;

public class IntegerUtilities {


	/**
	 * Return an integer value given a string. If the input detail is null zero will be returned.
	 * Do not use if the integer value is negative - this routine is flakey for negative values!
	 *  TODO - trap NumberFormatException
	 * @param text
	 * @return integer value
	 */
	public static int getValue(String text) {
		int result = 0;
		if (text != null && text.trim().length() != 0){
			// isNumeric accepts digits only, so "-5", "+5", " 5" and "1.5" all give 0. Digit
			// strings beyond int range make parseInt throw NumberFormatException.
			if (StringUtils.isNumeric(text)) {
				result = Integer.parseInt(text.replace("+", "").trim());
			}
		}
		return result;
	}

	/**
	 * Return an integer value given a string. If the input detail is null a null will be returned. 
	 * Valid on negative values.  FUTURE - Use this instead of getValue(String) which is not reliable for negative numbers.
	 * @param text
	 * @return Integer integer
	 */
	public static Integer getIntegerValue(String text) {
		Integer result = null;
		if (text != null && text.trim().length() != 0){
			try {
				// For example, "+42" gives 42 and " -7 " gives -7. Non-numbers and out-of-range
				// values give null.
				result = Integer.parseInt(text.replace("+", "").trim());
			} catch (Exception ex){
				// ignore exception - return empty
			}
		}
		return result;
	}

	/**
	 * @param list
	 * @return max value of give int array
	 */
	public static int max(int[] list) {
		// Starting at 0 means an empty or all-negative array gives 0, e.g. {-3,-1} gives 0.
		int result = 0;
		for (int p:list) {
			if (result < p) {
				result = p;
			}
		}
		return result;
	}

	/**
	* Test if a string is numerical. 
	 * 
	 * @param text
	 * @return true if it's numeric
	 */
	public static boolean isNumeric(String text) {
		boolean result = false;
		try {
			// Anything Float.parseFloat accepts counts, including "NaN", "1e5" and " 2 ". Null
			// gives false.
			Float.parseFloat(text);
			result = true;
		} catch(Throwable t) {
			// ignore
		}
		return result;
	}

	/**
	 * @param values
	 * @return maximum valued integer from the list of numbers
	 */
	public static int getMax(int... values) {
		// Unlike max, negatives are handled: getMax(-3,-1) gives -1. Only an empty argument list
		// gives 0.
		if (values.length == 0) {
			return 0;
		} else {
			int max = Integer.MIN_VALUE;
			for (int p:values) {
				if (max < p) {
					max = p;
				}
			}
			return max;
		}
	}
}
