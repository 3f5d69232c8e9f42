/*
 * Checks JarUtils.resolveFirstType on JVM type descriptors: it returns the first type in Java
 * syntax and the unparsed rest.
 */
package com.midadex.framework.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JarUtilsTest
{
	private static String first(String raw)
	{
		JavaTypeExtraction t = JarUtils.resolveFirstType(raw);
		return t.getType() + "|" + t.getRest();
	}

	@Test
	void resolvesTheFirstTypeOfADescriptor()
	{
		assertEquals("int[]|[J", first("[I[J"));
		// Each leading [ adds one array dimension, so [[J is long[][], leaving Z.
		assertEquals("long[][]|Z", first("[[JZ"));
		assertEquals("java.lang.String[]|I", first("[Ljava/lang/String;I"));
		assertEquals("java.lang.String|[I", first("Ljava/lang/String;[I"));
		// A lone primitive code leaves an empty rest.
		assertEquals("double|", first("D"));
	}
}
