/*
 * Checks that SAXInputFilter.filter runs the stylesheets in list order, each one on the previous
 * one's output, with the parameter array passed to the chain.
 */
package com.midadex.framework.transformation;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.container.XSLT_Parameter_Array;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SAXInputFilterTest {

	static InputStream stream(final String text) {
		return new ByteArrayInputStream(text.getBytes(UTF_8));
	}

	@Test
	void secondStylesheetReadsOnlyTheFirstOnesOutput() throws Exception {
		// Omitting the XML declaration lets the output be compared as a plain string.
		final String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output omit-xml-declaration='yes'/>";
		final ArrayList<InputStream> chain = new ArrayList<>(List.of(
				stream(xsl + "<xsl:param name='tag'/><xsl:template match='/in'><mid><xsl:value-of select=\"concat($tag, ':', .)\"/></mid></xsl:template></xsl:stylesheet>"),
				stream(xsl + "<xsl:template match='/mid'><out><xsl:value-of select=\"translate(., 'abc', 'ABC')\"/></out></xsl:template></xsl:stylesheet>")));
		final XSLT_Parameter_Array params = new XSLT_Parameter_Array();
		params.defineParameter("tag", "abc");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		SAXInputFilter.filter(stream("<in>cab</in>"), chain, out, params);
		// The first stylesheet turns <in>cab</in> into <mid>abc:cab</mid> using tag. The second
		// matches only /mid and upper-cases a, b and c, which gives ABC:CAB.
		assertEquals("<out>ABC:CAB</out>", out.toString(UTF_8));
	}
}
