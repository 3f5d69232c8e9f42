/*
 * Static string helpers with no mutable shared state: an entity encode/decode pair, substring and
 * quote helpers that mostly return "" or the input instead of failing, padding and whitespace
 * normalization, exact or case-insensitive matching against varargs lists, splitting and joining
 * of delimited values, identifier cleanup (camel case, qualified-name and invalid-character
 * replacement), hex formatting and writing text to a file. Several helpers build on each other:
 * removeSingleQuotes and removeDoubleQuotes decode entities first, internalDecode relies on the
 * private-package replaceAll, and removeInvalidCharacters finishes with normalizeSpace. The only
 * static collection is filled once at class load, so calls need no particular order.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.exception.EscapeConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class StringUtilities implements EscapeConstants
{
	public final static String PREFERENCE_DELIMITER = ";";
	private final static String CAMEL_CASE_SEPARATORS = "-_ ";
	/**
	 * Filled once from CAMEL_CASE_SEPARATORS by the static block below.
	 */
	private static final Set<Character> camelCaseSeparators = new HashSet<>();
	/**
	 * Indexed by a nibble value 0 to 15, so toHexString can map each half of a byte to one
	 * character.
	 */
	static final String HEXES = "0123456789ABCDEF";

	static
	{
		for (char c : CAMEL_CASE_SEPARATORS.toCharArray())
		{
			camelCaseSeparators.add(c);
		}
	}

	/**
	 * internalDecode(internalEncode(s)) gives back s, because encoding escapes every ampersand and
	 * decoding handles "&amp;" last; the umlaut entities are decoded here but never produced by
	 * internalEncode.
	 */
	public static String internalDecode(String string)
	{
		String result = string;
		result = replaceAll(result, "&gt;", ">");
		result = replaceAll(result, "&lt;", "<");
		result = replaceAll(result, "&apos;", "'");
		result = replaceAll(result, "&quot;", "\"");
		result = replaceAll(result, "&auml;", "ä");
		result = replaceAll(result, "&ouml;", "ö");
		result = replaceAll(result, "&uuml;", "ü");
		// last, so an encoded "&lt;" ("&amp;lt;") decodes to "&lt;" and not to "<"
		result = replaceAll(result, "&amp;", "&");
		return (result);
	}

	/**
	 * Each tab becomes at least one space (do-while), then padding continues until the builder's
	 * total length is a multiple of tabSize. Example with tabSize 4: "ab\tc" gives "ab  c", and
	 * "abcd\tx" gives "abcd    x". A tabSize of zero or less simply drops the tabs.
	 */
	public static String untab(String s, int tabSize)
	{
		if (tabSize <= 0)
		{
			return s.replace("\t", "");
		}
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(cp -> {
			if (cp == '\t')
			{
				do
				{
					sb.append(' ');
				}
				while (sb.length() % tabSize != 0);
			}
			else
			{
				sb.appendCodePoint(cp);
			}
		});
		return sb.toString();
	}

	/**
	 * Works char by char, so every ampersand is escaped too, including one that already starts an
	 * entity: "&lt;" becomes "&amp;lt;".
	 */
	public static String internalEncode(String string)
	{
		StringBuffer sb = new StringBuffer(string.length());

		for (int p = 0; p < string.length(); p++)
		{
			if (string.charAt(p) == '&')
			{
				sb.append("&amp;");
			}
			else if (string.charAt(p) == '<')
			{
				sb.append("&lt;");
			}
			else if (string.charAt(p) == '>')
			{
				sb.append("&gt;");
			}
			else if (string.charAt(p) == '\'')
			{
				sb.append("&apos;");
			}
			else if (string.charAt(p) == '\"')
			{
				sb.append("&quot;");
			}
			else
			{
				sb.append(string.charAt(p));
			}
		}

		return (sb.toString());
	}

	/**
	 * Returns a substring after the last occurrence of the delimiter.
	 *
	 * @param text
	 * @param delim
	 * @return substring after last position.
	 */
	public static String substringAfterLast(String text, String delim)
	{
		String returnStr = "";
		// Null or empty text, or a delimiter that does not occur, yields "" rather than null.
		if (text != null && text.length() > 0)
		{
			int lastPos = text.lastIndexOf(delim);
			if (lastPos != -1 && lastPos < text.length())
			{
				returnStr = text.substring(lastPos + delim.length());
			}
		}
		return returnStr;
	}

	public static String stringOrSubstringBeforeLast(String text, String delim)
	{
		String result = text;

		// The library call is made only when delim occurs, so in every other case text comes back
		// unchanged.
		if (text.contains(delim))
		{
			result = StringUtils.substringBeforeLast(text, delim);
		}

		return (result);
	}

	public static String substringAfter(String text, String del)
	{
		String result = "";

		if (text != null)
		{
			int pos = text.indexOf(del);

			// A missing delimiter yields "", not the whole text; "a=b" with "=" yields "b".
			if (pos != -1 && pos < text.length())
			{
				result = text.substring((pos + del.length()));
			}
		}

		return (result);
	}

	public static String substringBefore(String text, String del)
	{
		String result = "";

		if (text != null)
		{
			int pos = text.indexOf(del);

			// Requiring pos > 0 means a delimiter at the very start gives the same "" as a missing
			// one.
			if (pos > 0)
			{
				result = text.substring(0, pos);
			}
		}

		return (result);
	}

	public static String substringBeforeLastIgnoreCase(String text,
			String delim)
	{
		String result = "";

		// The search runs on lowercase copies and only the resulting length is used to cut the
		// original text, which keeps its case: "Foo.Bar" with "." gives "Foo". When delim is
		// absent, the library returns the whole lowercase string, so the whole text comes back.
		String tmpString = StringUtils.substringBeforeLast(text.toLowerCase(),
				delim.toLowerCase());

		if (tmpString.length() != 0)
		{
			result = text.substring(0, tmpString.length());
		}

		return (result);
	}

	public static String substringAfterLastIgnoreCase(String text, String delim)
	{
		String result = "";

		// As with the before variant, only the length of the lowercase match is used, taken from
		// the end of the original: "a.B" with "." gives "b", so the result is "B".
		String tmpString = StringUtilities.substringAfterLast(text.toLowerCase(), delim.toLowerCase());

		if (tmpString.length() != 0)
		{
			result = text.substring(text.length() - tmpString.length());
		}

		return (result);
	}

	public static String getValidQName(String name)
	{
		// Strips the allowed characters so that only the disallowed ones remain; each of those is
		// then replaced wherever it occurs. Example: "a b.c" gives "a_b_c".
		String invalid = name.replaceAll("[A-Za-z0-9äöüÄÖÜ_-]", "");
		String result = name;

		for (int p = 0; p < invalid.length(); p++)
		{
			result = result.replace(invalid.charAt(p), '_');
		}

		return result;
	}

	static String replaceAll(String text, String searchFor, String replaceBy)
	{
		int pos = text.indexOf(searchFor);
		String part1;
		String part2;
		int len1 = searchFor.length();
		int len2 = replaceBy.length();

		// Searching resumes just after the inserted replacement, so replacement text is never
		// rescanned. Example: replacing "a" by "aa" in "aa" gives "aaa" with the next search at 2,
		// then "aaaa" with the next search at 4, which finds nothing and ends the loop.
		while (pos != -1 && pos != text.length())
		{
			part1 = text.substring(0, pos);
			part2 = text.substring(pos + len1);
			text = part1 + replaceBy + part2;
			pos = text.indexOf(searchFor, pos + len2);
		}

		return (text);
	}

	public static String normalizeSpace(String text)
	{
		StringBuffer sb = new StringBuffer(text);

		// The last character is skipped here; the final trim removes it anyway if it is a control
		// character, since trim drops everything up to ' '.
		for (int p = 0; p < sb.length() - 1; p++)
		{
			if (sb.charAt(p) < ' ')
			{
				sb.replace(p, p + 1, " ");
			}
		}

		for (int p = 0; p < sb.length() - 1; p++)
		{
			// Example: "a \t\n b" becomes "a    b" after the first loop, and each removal here
			// shortens the run until "a b" remains.
			if (sb.charAt(p) == ' ' && sb.charAt(p + 1) == ' ')
			{
				sb.replace(p, p + 1, "");
				// re-check the same position to collapse longer runs
				p--;
			}
		}

		return (sb.toString().trim());
	}

	public static String substring(String text, int pos)
	{
		String result = "";

		// A pos at or past the end yields "" instead of an exception.
		if (pos < text.length())
		{
			result = text.substring(pos);
		}

		return (result);
	}

	public static String formatLeftPadding(String text, int pad, char padText)
	{
		String result = text;

		// Prepends one pad character per missing position; text already at least pad long is
		// unchanged. Example: "7", 3, '0' gives "007".
		for (int p = result.length(); p < pad; p++)
		{
			result = padText + result;
		}

		return (result);
	}

	private static String formatRightPadding(String text, int pad,
			char padText)
	{
		String result = text;

		for (int p = result.length(); p < pad; p++)
		{
			result = result + padText;
		}

		return (result);
	}

	public static String formatLeftPadding(String text, int pad)
	{
		return (formatLeftPadding(text, pad, ' '));
	}

	public static String formatRightPadding(String text, int pad)
	{
		return (formatRightPadding(text, pad, ' '));
	}

	public static String substring(String startIndex, int start, int endIndex)
	{
		String result = "";

		try
		{
			result = startIndex.substring(start, endIndex);
		}
		catch (Exception exception)
		{
			// invalid indices yield an empty result
		}

		return (result);
	}

	public static boolean matchByName(String text, String... stoppers)
	{
		return (match(text, stoppers));
	}

	/**
	 * @param text
	 * @param stoppers
	 * @return true if text is found in list of strings or an empty list of strings
	 */
	public static boolean matchByNameOrEmpty(String text, String... stoppers)
	{
		// An empty list matches every text, including null.
		if (stoppers.length == 0)
		{
			return (true);
		}

		return (match(text, stoppers));
	}

	public static boolean matchByNameIgnoreCase(String text,
			String... stoppers)
	{
		return (matchIgnoreCase(text, stoppers));
	}

	/**
	 * Returns whether the text is part of any of the list of strings.
	 *
	 * @param text         the text to find.
	 * @param stoppers     the list to search.
	 * @return true if the text is found.
	 */
	private static boolean match(String text, String[] stoppers)
	{
		return (getMatchIndexByName(text, stoppers) != -1);
	}

	/**
	 * Returns whether the text is part of any of the list of strings, ignoring case.
	 *
	 * @param text         the text to find.
	 * @param stoppers     the list to search.
	 * @return true if the text is found.
	 */
	private static boolean matchIgnoreCase(String text, String[] stoppers)
	{
		return (getMatchIndexByNameIgnoreCase(text, stoppers) != -1);
	}

	/**
	 * Returns the index if the text is part of any of the list of strings.
	 *
	 * @param text         the text to find.
	 * @param stoppers     the list to search.
	 * @return the index of the string or -1.
	 */
	public static int getMatchIndexByName(String text, String... stoppers)
	{
		int result = -1;
		if (text != null)
		{
			for (int p = 0; p < stoppers.length; p++)
			{
				// compareTo returning 0 means exact equality; the first matching index wins when a
				// value appears twice, and a null text never matches.
				if (text.compareTo(stoppers[p]) == 0)
				{
					result = p;
					break;
				}
			}
		}

		return (result);
	}

	/**
	 * Returns the index if the text is part of any of the list of strings.
	 *
	 * @param text         the text to find.
	 * @param stoppers     the list to search.
	 * @return the index of the string or -1.
	 */
	public static int getMatchIndexByNameIgnoreCase(String text,
			String... stoppers)
	{
		int result = -1;
		// Unlike getMatchIndexByName, a null array is tolerated here and yields -1.
		if (text != null && stoppers != null)
		{
			for (int p = 0; p < stoppers.length; p++)
			{
				if (text.compareToIgnoreCase(stoppers[p]) == 0)
				{
					result = p;
					break;
				}
			}
		}

		return (result);
	}

	public static String stringArrayList2String(String[] strings)
	{
		return (stringArrayList2String(strings, ", "));
	}

	public static String stringArrayList2String(String[] strings, String delim)
	{
		StringBuffer sb = new StringBuffer();

		// The delimiter goes only between elements, so one element gives no delimiter and an empty
		// array gives "".
		for (int p = 0; p < strings.length; p++)
		{
			if (p != 0)
			{
				sb.append(delim);
			}

			sb.append(strings[p]);
		}

		return (sb.toString());
	}

	public static String removeSingleQuotes(String dqString)
	{
		// Entities are decoded first, so "&apos;x&apos;" counts as quoted and becomes "x".
		dqString = dqString == null ? null : internalDecode(dqString);
		if (dqString != null && dqString.length() > 1)
		{
			// remove starting and trailing single quotes if present
			if (dqString.startsWith("'") && dqString.endsWith("'"))
			{
				dqString = dqString.substring(1);
				// 39 is the char code of the single quote.
				if (dqString.charAt(dqString.length() - 1) == 39)
				{
					dqString = dqString.substring(0, dqString.length() - 1);
				}
			}
		}

		return (dqString);
	}

	public static String removeDoubleQuotes(String dqString_1)
	{
		String dqString = dqString_1;
		// As in removeSingleQuotes, entities are decoded first, so "&quot;x&quot;" is treated as
		// quoted and gives x.
		dqString = internalDecode(dqString);
		if (dqString.length() > 1)
		{
			// remove starting and trailing double quotes if present
			if (dqString.startsWith("\"") && dqString.endsWith("\""))
			{
				dqString = dqString.substring(1);
				// 34 is the char code of the double quote.
				if (dqString.charAt(dqString.length() - 1) == 34)
				{
					dqString = dqString.substring(0, dqString.length() - 1);
				}
			}
		}

		return (dqString);
	}

	public static boolean equals(String[] array1, String[] array2)
	{
		boolean result = false;

		// A null array on either side gives false, even when both are null; a null element also
		// gives false.
		if (array1 != null && array2 != null)
		{
			result = (array1.length == array2.length);

			if (result)
			{
				for (int p = 0; p < array1.length; p++)
				{
					if (array1[p] == null)
					{
						result = false;
						break;
					}

					if (array2[p] == null)
					{
						result = false;
						break;
					}

					// Elements are compared after trimming, so " a" and "a " count as equal.
					if (!array1[p].trim().equals(array2[p].trim()))
					{
						result = false;
						break;
					}
				}
			}
		}

		return (result);
	}

	/**
	 * Replaces any characters outside the explicitly allowed set with
	 * underscores and escapes double and single quotes with a backslash.
	 *
	 * @param string parameter to be modified.
	 * @return the modified parameter, or an empty string if it was null.
	 */
	public static String sqlEncode(String string)
	{
		String result = "";

		if (string != null)
		{
			result = string;

			// The characters left after removing the allowed class are the disallowed ones; they
			// are collected once each in list, turned into a bracket class and replaced with "_".
			// Backslashes and then quotes are escaped only afterwards, so the escaping backslashes
			// are never themselves doubled.
			String exclusion = string.replaceAll(
					"[a-zA-Z0-9ÖöÜüÄäß_\\-\\. \\+-\\\\\\*\"'\\(\\){}\\[\\]&§%!]", "");
			if (exclusion.length() != 0)
			{
				StringBuffer list = new StringBuffer();
				for (int p = 0; p < exclusion.length(); p++)
				{
					char c = exclusion.charAt(p);
					if (list.toString().indexOf(c) == -1)
					{
						list.append(c);
					}
				}

				StringBuffer exclusions = new StringBuffer();
				exclusions.append("[");
				for (int p = 0; p < list.length(); p++)
				{
					exclusions.append("\\\\");
					exclusions.append(list.charAt(p));
				}
				exclusions.append("]");
				result = result.replaceAll(exclusions.toString(), "_");
			}
			result = result.replace("\\", "\\\\");
			if (result.contains("\""))
			{
				result = result.replace("\"", "\\\"");
			}
			if (result.contains("'"))
			{
				result = result.replace("'", "\\'");
			}
		}

		return (result);
	}

	public static String[] getComaSeparatedValues(String values)
	{
		List<String> result = getComaSeparatedValuesAsList(values);

		return (result.toArray(new String[0]));
	}

	public static String[] getDelimittedValues(String values, String del)
	{
		List<String> result = getDelimittedValuesAsList(values, del);

		return (result.toArray(new String[0]));
	}

	public static List<String> getComaSeparatedValuesAsList(String values)
	{
		return (getDelimittedValuesAsList(values, ","));
	}

	public static List<String> getDelimittedValuesAsList(String values, String del)
	{
		List<String> result = new ArrayList<>();

		if (values != null)
		{
			// StringTokenizer treats del as a set of single delimiter characters and skips empty
			// tokens, so "a, b,,c" with "," gives [a, b, c]. When no delimiter character occurs,
			// the value is kept whole and untrimmed: " x " stays " x ".
			if (values.contains(del) || StringUtils.containsAny(values, del))
			{
				StringTokenizer tokenizer = new StringTokenizer(values, del);
				while (tokenizer.hasMoreTokens())
				{
					result.add(tokenizer.nextToken().trim());
				}
			}
			else
			{
				// one value only
				result.add(values);
			}
		}

		return result;
	}

	public static List<String> getListCsv(String value)
	{
		List<String> list = new ArrayList<>();

		if (value != null)
		{
			// Unlike getDelimittedValuesAsList, tokens here keep their surrounding spaces.
			StringTokenizer tokenizer = new StringTokenizer(value, ",");
			while (tokenizer.hasMoreTokens())
			{
				list.add(tokenizer.nextToken());
			}
		}

		return (list);
	}

	public static String buildDsv(Set<String> list, String del)
	{
		StringBuffer sb = new StringBuffer();

		// Values are joined in the set's own iteration order.
		for (String value : list)
		{
			if (sb.length() != 0)
			{
				sb.append(del);
			}

			sb.append(value);
		}

		return (sb.toString());
	}

	public static String buildCsv(List<String> list)
	{
		StringBuffer sb = new StringBuffer();

		for (int p = 0; p < list.size(); p++)
		{
			if (p != 0)
			{
				sb.append(",");
			}

			sb.append(list.get(p));
		}

		return (sb.toString());
	}

	public static String toHexString(byte b)
	{
		StringBuilder hex = new StringBuilder(2);
		// Masking with 0xF0 before the shift drops the sign bits of negative bytes: (byte) 0xAF
		// gives index 10, then 15, so "AF".
		hex.append(HEXES.charAt((b & 0xF0) >> 4));
		hex.append(HEXES.charAt((b & 0xF)));
		return hex.toString();
	}

	public static String capitalizeFirstLetter(String str)
	{
		String result = str;

		// Null and empty input are returned as is; only the first character changes.
		if (str != null && str.length() != 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(Character.toUpperCase(str.charAt(0)));

			if (str.length() > 1)
			{
				sb.append(str.substring(1));
			}
			result = sb.toString();
		}

		return (result);
	}

	public static String uncapitalizeFirstLetter(String str)
	{
		String result = str;

		if (str != null && str.length() != 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(Character.toLowerCase(str.charAt(0)));

			if (str.length() > 1)
			{
				sb.append(str.substring(1));
			}
			result = sb.toString();
		}

		return (result);
	}

	public static String replaceAll(String text,
			Map<String, String> searchReplaceMap)
	{
		String result = text;

		if (result != null)
		{
			// Keys are regular expressions and values are replacement patterns, applied one after
			// another in the map's iteration order, so a later key also sees the output of earlier
			// replacements; entries with a null key or value are skipped.
			for (String searchText : searchReplaceMap.keySet())
			{
				String replaceText = searchReplaceMap.get(searchText);
				if (searchText != null && replaceText != null)
				{
					result = result.replaceAll(searchText, replaceText);
				}
			}
		}
		return (result);
	}

	public static SortedSet<String> getDelimitedSortedSet(String value,
			String del)
	{
		SortedSet<String> list = new TreeSet<>();

		if (value != null)
		{
			// Each character of del separates tokens; the set sorts them naturally and drops
			// duplicates.
			StringTokenizer tokenizer = new StringTokenizer(value, del);

			while (tokenizer.hasMoreTokens())
			{
				list.add(tokenizer.nextToken());
			}
		}

		return (list);
	}


	/**
	 * @param name0
	 * @return the name without invalid characters
	 */
	public static String removeInvalidCharacters(String name0)
	{
		if (name0 == null)
		{
			return (null);
		}

		// A non-breaking space is first turned into a normal space so it survives as whitespace.
		// Every remaining disallowed character becomes a space, and normalizeSpace then collapses
		// the runs: "a#b  c" gives "a b c".
		String name = name0.replace("\u00a0", " ");
		String invalid = name.replaceAll(
				"[A-Za-z0-9 /\\(\\,\\.=_\\-\n\r)]", "");

		if (invalid.length() != 0)
		{
			Set<Character> set = new HashSet<>();

			for (int p = 0; p < invalid.length(); p++)
			{
				set.add(invalid.charAt(p));
			}

			StringBuffer sb = new StringBuffer();

			for (int p = 0; p < name.length(); p++)
			{
				if (!set.contains(name.charAt(p)))
				{
					sb.append(name.charAt(p));
				}
				else
				{
					sb.append(" ");
				}
			}

			return (StringUtilities.normalizeSpace(sb.toString().trim()));
		}

		return (name);
	}

	public static String toTitleCase(String input)
	{
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;

		for (char c : input.toCharArray())
		{
			// Only space separators start a new word; a tab, for example, does not. "hello  world"
			// gives "Hello  World".
			if (Character.isSpaceChar(c))
			{
				nextTitleCase = true;
			}
			else if (nextTitleCase)
			{
				c = Character.toTitleCase(c);
				nextTitleCase = false;
			}

			titleCase.append(c);
		}

		return (titleCase.toString());
	}

	public static Set<String> convertStringArrayToSet(String... names)
	{
		Set<String> nameSet;

		if (names.length == 0)
		{
			nameSet = new HashSet<>();
		}
		else
		{
			// Duplicate names collapse into one entry.
			nameSet = new HashSet<>(Arrays.asList(names));
		}

		return (nameSet);
	}

	public static boolean isEmpty(String text)
	{
		// Returns false for null, so only a non-null empty string counts as empty.
		if (text == null)
		{
			return (false);
		}

		return (text.isEmpty());
	}

	public static String removeAllExcluding(String text, String pattern)
	{
		StringBuffer sb = new StringBuffer();
		Set<Character> chars = new HashSet<>();
		// pattern should match the characters to keep; whatever survives its removal is blanked in
		// the original. The output keeps the original length: text "a1b" with pattern "[a-z]"
		// gives "a b".
		String invalid = text.replaceAll(pattern, "");

		for (int p = 0; p < invalid.length(); p++)
		{
			char c = invalid.charAt(p);
			chars.add(c);
		}

		for (int p = 0; p < text.length(); p++)
		{
			char c = text.charAt(p);
			if (chars.contains(c))
			{
				sb.append(" ");
			}
			else
			{
				sb.append(c);
			}
		}

		return (sb.toString());
	}

	public static List<String> splitAsList(String s, String del)
	{
		List<String> result = new ArrayList<>();

		// del is a regular expression, and String.split drops trailing empty strings, so "a,b,,"
		// with "," gives [a, b].
		for (String item : s.split(del))
		{
			result.add(item);
		}

		return (result);
	}

	public static String removeBlockComments(String text, String start,
			String end)
	{
		String part1;
		String part2;

		while (text.contains(start) && StringUtils.substringAfter(text, start)
			.contains(end))
		{
			part1 = StringUtils.substringBefore(text, start);
			part2 = StringUtils.substringAfter(StringUtils.substringAfter(text, start), end);
			text = part1 + part2;
		}

		return (text);
	}

	public static String getCamelCase(String s)
	{

		return getCamelCase(s, "");
	}

	public static String getCamelCase(String name, String delimiter)
	{
		// A name starting with a single quote is returned untouched.
		if (name.startsWith("'"))
		{
			return (name);
		}

		StringBuffer sb = new StringBuffer();
		// Underscores and hyphens both split segments. Each segment is lowercased and capitalized,
		// and the whole result gets its first letter lowered. Example: "FOO_bar-baz" gives
		// "fooBarBaz", or "foo.Bar.Baz" with delimiter ".".
		String[] segments = name.replace("_", "-").split("-");

		for (String segment : segments)
		{
			// A null delimiter and an empty delimiter give the same result: the segments are
			// joined with nothing between them.
			if (delimiter == null)
			{
				sb.append(StringUtils.capitalize(segment.toLowerCase()));
			}
			else if (delimiter.length() == 0)
			{
				sb.append(StringUtils.capitalize(segment.toLowerCase()));
			}
			else
			{
				if (sb.length() != 0)
				{
					sb.append(delimiter);
				}
				sb.append(StringUtils.capitalize(segment.toLowerCase()));
			}
		}

		return (StringUtils.uncapitalize(sb.toString()));
	}

	public static void saveText(String pseudoCode, String pathPseudoCode)
			throws FileNotFoundException
	{
		File fileText = new File(pathPseudoCode);
		// The parent folders are made first so that opening the writer on a new path does not fail
		// for a missing directory. An existing file is overwritten, and println adds a line
		// separator at the end.
		FileUtilities.confirmParentFolderExists(fileText);

		PrintWriter outText = new PrintWriter(pathPseudoCode);
		outText.println(pseudoCode);
		outText.flush();
		outText.close();
	}

	public static boolean startsWithAny(String s, List<String> prefixList)
	{


		// A null string or an empty prefix list gives false.
		if (s != null)
		{
			for (String prefix : prefixList)
			{
				if (s.startsWith(prefix))
				{
					return (true);
				}
			}
		}

		return (false);
	}
}
