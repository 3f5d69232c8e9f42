/*
 * Builds a Java-style name: lower-cases the text, turns hyphens into spaces, title-cases it,
 * removes the spaces and uncapitalizes the first letter.
 */
package com.midadex.framework.logic;

import com.midadex.framework.utilities.StringUtilities;

import org.apache.commons.lang3.StringUtils;

public class JavaHelper
{
	public static String getJavaName(String text) 
	{
		String name = StringUtils.uncapitalize(StringUtilities.toTitleCase(text.toLowerCase().replace("-", " ")).replace(" ", ""));
		return name;
	}
}
