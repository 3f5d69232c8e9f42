/*
 * Turns the leading type of a JVM type descriptor into a Java source type name and returns it
 * together with the unconsumed remainder as a JavaTypeExtraction. Callers can decode a descriptor
 * sequence, such as a parameter list, by calling again on getRest(). Object types like
 * "Lcom/x/Foo;" become "com.x.Foo", single letters map to primitives and void, and leading "["
 * characters add "[]" suffixes.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import org.apache.commons.lang3.StringUtils;

public class JarUtils implements CoreConstants
{

	public static JavaTypeExtraction resolveFirstType ( String rawType )
	{
		if (rawType.startsWith("L"))
		{
			// The slash replacement affects only classType; "Ljava/lang/String;I" gives
			// "java.lang.String" with rest "I".
			String classType = StringUtils.substringBetween(rawType.replace("/", "."), "L", ";");
			String rest= StringUtils.substringAfter(rawType, ";");
			return new JavaTypeExtraction(classType, rest);
		}
		// StringUtils.substring tolerates an empty rawType and gives "".
		String restAfter1 = StringUtils.substring(rawType, 1);
		if (rawType.startsWith("Z"))
			return new JavaTypeExtraction("boolean", restAfter1);
		if (rawType.startsWith("B"))
			return new JavaTypeExtraction("byte", restAfter1);
		if (rawType.startsWith("C"))
			return new JavaTypeExtraction("char", restAfter1);
		if (rawType.startsWith("S"))
			return new JavaTypeExtraction("short", restAfter1);
		if (rawType.startsWith("I"))
			return new JavaTypeExtraction("int", restAfter1);
		if (rawType.startsWith("J"))
			return new JavaTypeExtraction("long", restAfter1);
		if (rawType.startsWith("F"))
			return new JavaTypeExtraction("float", restAfter1);
		if (rawType.startsWith("D"))
			return new JavaTypeExtraction("double", restAfter1);
		if (rawType.startsWith("V"))
			return new JavaTypeExtraction("void", restAfter1);
		if (rawType.startsWith("I"))
			return new JavaTypeExtraction("byte", restAfter1);
		
		// Array dimensions become "[]" suffixes: "[[I" gives "int[][]", "[I[J" gives "int[]" and "[J".
		if (rawType.startsWith("["))
		{
			int count = 0;
			while (rawType.startsWith("["))
			{
				count++;
				// Each pass removes one leading '[', so count ends as the number of array
				// dimensions.
				rawType = StringUtils.substringAfter(rawType, "[");
			}
			JavaTypeExtraction type = resolveFirstType(rawType);
			String fulleName = type.getType() + "[]".repeat(count);
			return new JavaTypeExtraction(fulleName, type.getRest());
		}
		// For an unrecognised leading character, the whole input becomes the type while rest drops
		// only its first character; an empty input gives type "" and rest "".
		CoreLogger.showError("Unknown Type", rawType);
		return new JavaTypeExtraction(rawType, restAfter1);
 	}
	
}
