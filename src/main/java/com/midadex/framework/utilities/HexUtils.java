package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

import java.awt.Color;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities for working with hex values
 *
 */
public class HexUtils {

	/**
	 * Check that two binary sequences are identical.
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean debugCompareBinary(String s1, String s2) {

		boolean result = true;

		byte[] b1 = s1.getBytes();
		byte[] b2 = s2.getBytes();

		if (b1.length != b2.length) {

			CoreLogger
			.println("Strings Differ in Length  : " + "\n" + s1 + "\n" + s2);

		} else {

			for (int p = 0; p < b1.length; p++) {

				String h1 = HexUtils.getHexValue(b1[p]);
				String h2 = HexUtils.getHexValue(b2[p]);

				String status;
				if (h1.equals(h2)) {
					status = "Match";
				} else {
					status = "Differ"; result = false;
				}
				CoreLogger.showFixMe(
						StringUtils.leftPad(String.valueOf((char) (b1[p] & 0xFF)).trim(),1) + " " +
								StringUtils.leftPad(String.valueOf((char) (b2[p] & 0xFF)).trim(),1) + " 0x" +
								h1 + " 0x" +
								h2 + " - "+ status
						);

			}
		}

		return result;
	}

	/**
	 * Get the hex value for a color object.
	 * 
	 * @param fillColor
	 * @return
	 */
	public static String getHexValue(final Color fillColor) {
		// getRGB puts alpha in the top byte, and substring(2) drops it. For example, opaque red
		// 0xFFFF0000 gives "#FF0000".
		if (fillColor != null) {
			return "#"
					+ String.format("%08x", fillColor.getRGB()).substring(2)
					.toUpperCase();
		} else {
			return null;
		}
	}

	/**
	 * Get hex String from a byte.
	 * 
	 * @param b
	 * @return
	 */
	public static String getHexValue(byte b) {
		// mask to the low byte so negative bytes are not sign-extended
		String text = StringUtilities.formatLeftPadding(Integer.toHexString(b & 0x000000FF), 2, '0').toUpperCase();
		// For example, byte -1 is masked to 255 and gives "FF", and 10 gives "0A".
		if (text.length() > 2) {
			return text.substring((text.length() - 2), (text.length()));
		} else {
			return text;
		}
	}

	/**
	 * Convert a range of bytes in an array into an hex string
	 * 
	 * @param array
	 * @param start
	 * @param end
	 * @return
	 */
	public static String getHexValueFromArray(byte[] array, int start, int end) {
		StringBuffer sb = new StringBuffer();
		// The end index is inclusive: start 0 and end 1 give two bytes, so four hex digits.
		for (int p = start; p < (end + 1); p++) {
			sb.append(getHexValue(array[p]));
		}
		return sb.toString();
	}

	/**
	 * Get hex value string for a String.
	 * 
	 * @param value
	 * @return
	 */
	public static String getHexValue(String value) {
		StringBuffer sb = new StringBuffer();
		// The bytes come from the platform default charset, so the output can differ between
		// machines.
		for (byte b : value.getBytes()) {
			sb.append(getHexValue(b));
		}
		return sb.toString();
	}
}
