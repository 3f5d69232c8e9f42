/*
 * Checks that CodeGenerator builds an index and one HTML page per transfer target from an AST, and
 * that both find the target's title through getMapTitles. The AST is a small XML document holding
 * one assignment. The outputs are read back by name from LogicModelCapturingSupport, and the
 * CodeOutputAdapter proxy returns null for every call.
 */
package com.midadex.framework.generation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.enumeration.EncodingType;
import com.midadex.framework.enumeration.VariableResolution;
import com.midadex.framework.metrics.LogicModelCapturingSupport;
import com.midadex.framework.standalone.ConfigContainer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CodeGeneratorTest {

	@Test
	void pageAndIndexFindTheSameTitle() throws Exception {
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<result><transfer-target text='calc'>"
				+ "<eq-assign><lhs><identifier text='x'/></lhs><rhs><number text='1'/></rhs></eq-assign>"
				+ "</transfer-target></result>").getBytes(StandardCharsets.UTF_8)));
		LogicModelCapturingSupport support = new LogicModelCapturingSupport(new ConfigContainer(null));
		CodeOutputAdapter adapter = (CodeOutputAdapter) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { CodeOutputAdapter.class }, (p, m, a) -> null);
		// The anonymous subclass supplies the titles and a translateText that keeps the text
		// exactly as written, under ORIGINAL resolution.
		new CodeGenerator(ast, adapter, support) {
			@Override
			protected Map<String, String> getMapTitles() {
				// The key is CALC while the target text is calc, so the test passes only if the
				// title lookup ignores the case of the name.
				return Map.of("CALC", "Subroutine to compute totals");
			}

			@Override
			protected CodeItem translateText(final String text, final EncodingType encodingType) {
				CodeItem item = new CodeItem();
				item.add(VariableResolution.ORIGINAL, text);
				return item;
			}
		}.buildCode();
		// The link text is derived from the title. From "Subroutine to compute totals", the
		// leading words are dropped and the rest is title-cased to Compute Totals, with the target
		// name added in brackets.
		assertTrue(support.output("index").contains("<a href='calc.html'>Compute Totals (calc)</a>"), support.output("index"));
		String page = support.output("target-html/calc");
		assertTrue(page.contains("<h1 align='center'>calc - Subroutine to compute totals</h1>"), page);
		// The assignment of 1 to x is rendered as Set x To followed by two spaces and the value.
		assertTrue(page.contains("Set x To  1"), page);
		assertTrue(page.contains("}</font></td></tr>"), page);
	}
}
