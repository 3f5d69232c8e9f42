/*
 * Turns raw record field data into readable text. It maps single bytes to characters and flag
 * bytes to labels, and turns sign-suffixed digit strings into signed numbers. It also renders hex
 * clock values as dates and data set type codes as labels. The is... predicates test a field's
 * descriptive name or value by phrase matching, and the get, extract and format methods convert
 * the value itself. All methods are static and keep no shared state.
 */
package com.midadex.framework.utilities.ebcdic;

import com.midadex.framework.constants.CoreConstants;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class EbcdicUtils implements CoreConstants  {
	public static final String _HUNDREDS_OF_A_SECOND = "hundreds of a second";

	/**
	 * Builds a comma-separated label list from one flag byte. One of four labels for the top two
	 * bits is always written first, then a label for each set bit among 0x10, 0x08, 0x04, 0x02 and
	 * 0x01. Example: 0x13 gives "NSR, Open for EXCP processing, Extended format, Compressed
	 * format".
	 */
	public static String getDataSetDescriptorFlags(int flags) {
		StringBuffer sb = new StringBuffer();
		// The branches are tested in order. A byte with 0x80 and 0x40 set reports GSR. A byte
		// with only 0x40 of the two reports LSR.
		if ((flags & 0xC0)==0xC0) {
			sb.append("GSR");
		} else if ((flags & 0x40)==0x40) {
			sb.append("LSR");
		} else if ((flags & 0x80)==0x80) {
			sb.append("RSR");
		} else {
			sb.append("NSR");
		}
		// The first label is always present, so each later label is preceded by ", ".
		if ((flags & 0x10)==0x10) {
			addComma(sb);
			sb.append("Open for EXCP processing");
		}
		if ((flags & 0x08)==0x8) {
			addComma(sb);
			sb.append("Non-VSAM fixed length records");
		}
		if ((flags & 0x04)==0x04) {
			addComma(sb);
			sb.append("Program library");
		}
		if (isFileExtended(flags)) {
			addComma(sb);
			sb.append("Extended format");
		}
		if (isFileCompressed(flags)) {
			addComma(sb);
			sb.append("Compressed format");
		}
		String result = sb.toString();
		return result;
	}

	public static String getText(byte value) {
		// Masking with 0xFF turns the signed byte into 0..255. Without it, every byte above 0x7F
		// would be negative and miss its case; for example, (byte)0x81 is -127.
		int hexValue = value & 0XFF;
		String result;
		switch (hexValue) {
			// Lower-case
			case (0X81):
				result = "a";
				break;
			case (0X82):
				result = "b";
				break;
			case (0X83):
				result = "c";
				break;
			case (0X84):
				result = "d";
				break;
			case (0X85):
				result = "e";
				break;
			case (0X86):
				result = "f";
				break;
			case (0X87):
				result = "g";
				break;
			case (0X88):
				result = "h";
				break;
			case (0X89):
				result = "i";
				break;
			case (0X91):
				result = "j";
				break;
			case (0X92):
				result = "k";
				break;
			case (0X93):
				result = "l";
				break;
			case (0X94):
				result = "m";
				break;
			case (0X95):
				result = "n";
				break;
			case (0X96):
				result = "o";
				break;
			case (0X97):
				result = "p";
				break;
			case (0X98):
				result = "q";
				break;
			case (0X99):
				result = "r";
				break;
			case (0XA2):
				result = "s";
				break;
			case (0XA3):
				result = "t";
				break;
			case (0XA4):
				result = "u";
				break;
			case (0XA5):
				result = "v";
				break;
			case (0XA6):
				result = "w";
				break;
			case (0XA7):
				result = "x";
				break;
			case (0XA8):
				result = "y";
				break;
			case (0XA9):
				result = "z";
				break;
			// Upper-case
			case (0XC1):
				result = "A";
				break;
			case (0XC2):
				result = "B";
				break;
			case (0XC3):
				result = "C";
				break;
			case (0XC4):
				result = "D";
				break;
			case (0XC5):
				result = "E";
				break;
			case (0XC6):
				result = "F";
				break;
			case (0XC7):
				result = "G";
				break;
			case (0XC8):
				result = "H";
				break;
			case (0XC9):
				result = "I";
				break;
			case (0XD1):
				result = "J";
				break;
			case (0XD2):
				result = "K";
				break;
			case (0XD3):
				result = "L";
				break;
			case (0XD4):
				result = "M";
				break;
			case (0XD5):
				result = "N";
				break;
			case (0XD6):
				result = "O";
				break;
			case (0XD7):
				result = "P";
				break;
			case (0XD8):
				result = "Q";
				break;
			case (0XD9):
				result = "R";
				break;
			case (0XE2):
				result = "S";
				break;
			case (0XE3):
				result = "T";
				break;
			case (0XE4):
				result = "U";
				break;
			case (0XE5):
				result = "V";
				break;
			case (0XE6):
				result = "W";
				break;
			case (0XE7):
				result = "X";
				break;
			case (0XE8):
				result = "Y";
				break;
			case (0XE9):
				result = "Z";
				break;
			// Numbers
			case (0XF0):
				result = "0";
				break;
			case (0XF1):
				result = "1";
				break;
			case (0XF2):
				result = "2";
				break;
			case (0XF3):
				result = "3";
				break;
			case (0XF4):
				result = "4";
				break;
			case (0XF5):
				result = "5";
				break;
			case (0XF6):
				result = "6";
				break;
			case (0XF7):
				result = "7";
				break;
			case (0XF8):
				result = "8";
				break;
			case (0XF9):
				result = "9";
				break;
			// Text
			case (0X40):
				result = " "; // 40 = space
				break;
			case (0X50):
				result = "&"; // 50 = &
				break;
			case (0X5A):
				result = "!"; // 5A = !
				break;
			case (0X4A):
				result = "\u00a2"; // 4A = ¢
				break;
			case (0X5B):
				result = "$"; // 5B = $
				break;
			case (0X5C):
				result = "*"; // 5C = *
				break;
			case (0X5D):
				result = ")"; // 5D = )
				break;
			case (0X5E):
				result = ";"; // 5E = ;
				break;
			case (0X5F):
				result = "\u00ac"; // 5F = ¬
				break;
			case (0X60):
				result = "-"; // 60 = -
				break;
			case (0X61):
				result = "/"; // 61 = /
				break;
			case (0X6A):
				result = "|"; // 6A = ¦
				break;
			case (0X6B):
				result = ","; // 6B = ,
				break;
			case (0X6C):
				result = "%"; // 6C = %
				break;
			case (0X6D):
				result = "_"; // 6D = _
				break;
			case (0X6E):
				result = ">"; // 6E = >
				break;
			case (0X6F):
				result = "?"; // 6F = ?
				break;
			case (0X7A):
				result = ":"; // 7A = :
				break;
			case (0X7B):
				result = "#"; // 7B = #
				break;
			case (0X7C):
				result = "@"; // 7C = @
				break;
			case (0X7D):
				result = "'"; // 7D = '
				break;
			case (0X7E):
				result = "="; // 7E = =
				break;
			case (0X7F):
				result = "\""; // 7F = "
				break;
			case (0XA1):
				result = "~"; // A1 = ~
				break;
			case (0XBA):
				result = "["; // BA = [
				break;
			case (0XBB):
				result = "]"; // BB = ]
				break;
			case (0XB0):
				result = "^"; // B0 = ^
				break;
			case (0X4E):
				result = "+";
				break;
			case (0X4D):
				result = "(";
				break;
			case (0X4C):
				result = "<";
				break;
			case (0X4B):
				result = ".";
				break;
			case (0X79):
				result = "`";
				break;
			case (0X4F):
				result = "|";
				break;

			// Any byte not listed returns a space rather than failing, so the result is always one
			// character.
			default:
				result = " ";
		}
		return result;
	}

	/**
	 * Writes the separator only when the buffer already holds text, so a list never starts with a
	 * comma.
	 */
	public static void addComma(StringBuffer sb) {
		if (sb.length() != 0) {
			sb.append(", ");
		}
	}

	public static boolean isFileExtended(int flags) {
		return (flags & 0x02) == 0x02;
	}

	public static boolean isFileCompressed(int flags) {
		return (flags & 0x01) == 0x01;
	}

	public static boolean isTimeSinceMidnightFormat(String name) {
		return name.startsWith("Time since midnight") || name.contains("CPU time")
				|| name.contains("Interval start time");
	}

	/**
	 * Both parts must hold: the name starts with the phrase and also contains PDS.
	 */
	public static boolean isPDS_Flag(String name) {
		return name.startsWith("Data set type") && name.contains("PDS");
	}

	/**
	 * Matches a two-character hex code exactly, so "0A" is recognised but "0a" or "A" gets the
	 * unknown label. Each result starts with a space and gives the decimal value in brackets; for
	 * example, "10" returns " [16 KSDS data component][VSAM]".
	 */
	public static String getPDS_Flag(String value) {
		String result;
		if (value.equals("01")) {
			result = " [1 Physical sequential]";
		} else if (value.equals("02")) {
			result = " [2 PDS]";
		} else if (value.equals("03")) {
			result = " [3 PDSE]";
		} else if (value.equals("04")) {
			result = " [4 Direct access]";
		} else if (value.equals("05")) {
			result = " [5 ISAM]";
		} else if (value.equals("06")) {
			result = " [6 EXCP]";
		} else if (value.equals("07")) {
			result = " [7 Extended format data set]";
		} else if (value.equals("0A")) {
			result = " [10 HFS]";
		} else if (value.equals("10")) {
			result = " [16 KSDS data component][VSAM]";
		} else if (value.equals("11")) {
			result = " [17 KSDS index component][VSAM]";
		} else if (value.equals("12")) {
			result = " [18 RRDS data component][VSAM]";
		} else if (value.equals("13")) {
			result = " [19 RRDS index component][VSAM]";
		} else if (value.equals("14")) {
			result = " [20 Fixed length RRDS][VSAM]";
		} else if (value.equals("15")) {
			result = " [21 Linear data set]";
		} else if (value.equals("16")) {
			result = " [22 ESDS][VSAM]";
		} else {
			result = " [UNKNOWN DATA TYPE]";
		}
		return result;
	}


	/**
	 * Returns true when any phrase matches, and all matches are substring or prefix tests. Most
	 * tests use the lower-cased name, so "RECORD LENGTH" matches, while the rest compare the name
	 * as given.
	 */
	public static boolean isNumberFormat(String name) {
		String lcName = name.toLowerCase();
		return  lcName.startsWith("offset") 
				|| lcName.equals("record type")
				|| lcName.startsWith("class of data") 
				|| lcName.contains("physical cpu adjustment factor")
				|| lcName.contains("record length") 
				|| lcName.contains("number") 
				|| lcName.contains("count")
				|| lcName.contains("size")
				|| name.equals("Normalization factor")
				|| name.toLowerCase().contains("service definition coefficient ")
				|| name.toLowerCase().contains("average")
				|| name.contains("CPU service units")
				|| name.contains("MSU")
				|| lcName.startsWith("length")
				|| name.startsWith("Record type")
				|| name.startsWith("Record subtype")
				|| name.startsWith("Number of")
				|| name.startsWith("Block size")
				|| (name.contains("Average") && name.contains("time "))
				|| name.startsWith("Number")
				|| name.startsWith("Sequential read")
				|| name.startsWith("Sequential write")
				|| name.startsWith("Direct read")
				|| name.startsWith("Direct write")
				|| name.startsWith("Directory read")
				|| name.startsWith("Directory write")
				|| name.startsWith("Minimum")
				|| name.startsWith("Maximum")
				|| name.startsWith("Device number")
				|| name.startsWith("Total")
				;
	}

	public static boolean isDataSetDescriptorFlag(String name) {
		return name.contains("Data set descriptor flags");
	}

	/**
	 * A name counts as a bit field when it contains one of the phrases, compared case-sensitively.
	 */
	public static boolean isBinaryFlags(String name) {
		return name.contains("Data set descriptor flags") 
				|| name.contains("Bit Meaning")
				|| name.contains("Data set descriptor flags")
				|| name.startsWith("Entry descriptor flag")
				;
	}

	/**
	 * Parses the hex string and keeps its low 64 bits. The unsigned shift drops the lowest 12
	 * bits, the fixed offset is subtracted, and dividing by 1000 gives the millisecond count that
	 * Date expects. A value that is not hex throws NumberFormatException.
	 */
	public static String getTodFormat(String value) {
		BigInteger bi = new BigInteger(value, 16);
		long tod = bi.longValue();
		// >>> rather than >> fills with zeros, so a value with bit 63 set does not turn negative.
		tod = tod >>> 12;
		tod -= 2208988800000000L;
		tod = tod / 1000;

		// Both formatters use the default locale and the JVM default time zone, so the same value
		// can print differently on another machine. The result has the form " [time zone date]".
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss.SS z Z", Locale.getDefault());
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
		String time = " [" + timeFormatter.format(new Date(tod)) + " " + dateFormatter.format(new Date(tod)) +"]";
		return time;
	}

	/**
	 * The name must mention TOD, and the value must differ from the sixteen-digit zero string.
	 */
	public static boolean isTodFormat(String name, String value) {
		return name.contains("TOD") && !value.contentEquals("0000000000000000");
	}

	/**
	 * Each of these three tests looks for a layout pattern inside the field name,
	 * case-sensitively.
	 */
	public static boolean isSstttFormat(String name) {
		return name.contains("mmsstttF");
	}

	public static boolean isHhmmssFormat(String name) {
		return name.contains("0hhmmssF");
	}

	public static boolean isCyydddFormat(String name) {
		return name.contains("0cyydddF") || name.contains("0cyyddF");
	}

	/**
	 * Dots are removed and case is ignored, so "Reserved." and "RESERVED" both count, but
	 * "Reserved area" does not.
	 */
	public static boolean isReserved(String name) {
		return name.replace(".", "").toLowerCase().equals("reserved") ;
	}

	/**
	 * Requires the parenthesised form, while isTodFormat accepts TOD anywhere in the name.
	 */
	public static boolean isTOD(String varDesc) {
		return varDesc.contains("(TOD)");
	}

	/**
	 * Extract the Comp3 Value from the input Data removing the BCD values
	 * @param value Value to extract from
	 * @return Decimal Numeric String Representation
	 */
	public static String extractComp3Value(String value) {
		// Null passes straight through rather than returning the invalid text.
		if (value==null) {
			return null;
		} else {
			// The tests run in order: all zeros, repeated "40" pairs, then a 4 followed by zeros.
			// "40" and "4040" hit the second test, "400" hits the third, and both give the blank
			// text.
			if (value.matches("^[0]+$")) {
				return "Null Value";
			} else if (value.matches("^(40)+$")) {
				return "Blank Value";
			} else if (value.matches("^[4][0]+$")) {
				return "Blank Value";
			} else if (value.matches("^[0-9]+[CDF]$")) {
				// Example: "00123D" becomes "123D" and returns "-123", while "0000C" keeps one
				// zero and returns "0". C and F both give an unsigned result.
				String part1 = removeLeadingZeros(value);
				if (part1.endsWith("C")) {
					return StringUtils.substringBefore(part1, "C");
				} else if (part1.endsWith("D")) {
					return "-"+StringUtils.substringBefore(part1, "D");
				} else if (part1.endsWith("F")) {
					return StringUtils.substringBefore(part1, "F");
				}
			} 
		}
		// Reached only by values that match none of the patterns, because each sign branch
		// returns.
		return "Invalid Value";
	}

	/**
	 * Removes the leading zeros from the input String
	 * @param value Value to remove from
	 * @return String without Leading Zeros
	 */
	public static String removeLeadingZeros(String value) {
		// At least one digit after the zeros is kept, so "0042" gives "42" and "000" gives "0". A
		// string with no digit right after the zeros, such as "0.5", is left as it is.
		return value.replaceAll("^[0]+(\\d+)", "$1");
	}

	/**
	 * Accepts only F-digit pairs followed by a final sign letter and digit. The letters are
	 * stripped and the digits fill the format's '0' positions in order, while other format
	 * characters are copied as they are. With "00.0", "F1F2C3" gives "12.3", and "F0F5D7" gives
	 * "-05.7" and then "-5.7".
	 */
	public static String format(String value, String format) {
		if (value.matches("^([F]\\d)+[FCD]\\d")) {
			String sign;
			// Only the sign position can hold D, since every earlier letter is F.
			if (value.contains("D")) {
				sign = "-";
			} else {
				sign = "";
			}
			String s = value.replaceAll("[CDF]", "");
			
			List<Character> sArray = getCharacterList(s);
			List<Character> formatArray = getCharacterList(format);
			
			int p = 0;
			StringBuffer sb = new StringBuffer();
			for (Character c : formatArray) {
				if (c.equals('0')) {
					// More '0' positions than digits returns the error text, while fewer positions
					// leave the extra digits unused.
					if (p>=sArray.size()) {
						return "Format Error";
					} else {
						sb.append(sArray.get(p));
						p++;
					}
				} else {
					sb.append(c);
				}
			}
			String text = sb.toString();
			return sign+removeLeadingZeros(text);
		}
		return "Invalid Value";
	}

	/**
	 * Boxes each character in order, and an empty string gives an empty list.
	 */
	private static List<Character> getCharacterList(String s) {
		List<Character> list = new ArrayList<Character>();
		for (int p=0; p<s.length(); p++) {
			list.add(s.charAt(p));
		}
		return list;
	}
}
