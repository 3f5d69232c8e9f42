/*
 * Checks the rule text BreTextWriter produces: a title, match criteria built from an IF condition,
 * an exclusion section and outcomes. Output goes to a client writer and a tracing writer. The
 * tracing copy gets the header, the exclusion and working-method headings and the string outcomes,
 * but not the criteria or the IF outcome rendered from the tree. The test calls titleRule,
 * saveMatchCriteria, exclusionTitle and saveOutcome in that order.
 */
package com.midadex.framework.bre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.data.DataDivisionModelList;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Vertex;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class BreTextWriterTest {

	/**
	 * An IF whose condition is an OR of three comparisons, with a then branch that assigns 1 to
	 * WS-B.
	 */
	private static final String PROGRAM = "<program><if><condition><or>"
		+ "<eq-compare><identifier text='WS-A'/><single-quoted-string text=\"'Y'\"/></eq-compare>"
		+ "<eq-compare><identifier text='WS-C'/><single-quoted-string text=\"'Z'\"/></eq-compare>"
		+ "<gt><identifier text='WS-D'/><number text='5'/></gt></or></condition>"
		+ "<then><eq-assign><lhs><identifier text='WS-B'/></lhs><rhs><number text='1'/></rhs></eq-assign></then>"
		+ "</if></program>";

	private final StringWriter client = new StringWriter();
	private final StringWriter tracing = new StringWriter();

	/**
	 * The task-support proxy answers getFileName with PROGABCDE and every other method by looking
	 * up its first argument in the parameter map. A key missing from the map gives null.
	 */
	private BreTextWriter writer(String useOriginalFileName) {
		Map<String, String> parameters = new HashMap<>(Map.of("parameter-display-bre-header", "true",
			"parameter-program-area", "Claims", "parameter-display-bre-comment", "false",
			"parameter-individual-results", "false", "parameter-client-customization", ""));
		parameters.put("parameter-use-original-filename", useOriginalFileName);
		ITaskSupport support = (ITaskSupport) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ITaskSupport.class },
			(o, m, a) -> m.getName().equals("getFileName") ? "PROGABCDE" : parameters.get((String) a[0]));
		return new BreTextWriter(new PrintWriter(client), new PrintWriter(tracing), new DataDivisionModelList(), support, null);
	}

	@Test
	void writesRuleFromIfAndSet() {
		BreTextWriter writer = writer("false");
		ASTElement program = new ASTDocument(new ByteArrayInputStream(PROGRAM.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		TreeResolverConfig trc = new TreeResolverConfig(DisplayType.DEFAULT);
		RuleContaner rc = new RuleContaner();
		// Only the condition element is added to the rule container.
		rc.addElement(program.getFirstDescendant("condition"));
		// The outcome vertex proxy returns "10:x" for getBaseName and an empty set for every other
		// method.
		Vertex outcome = (Vertex) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Vertex.class },
			(o, m, a) -> m.getName().equals("getBaseName") ? "10:x" : Collections.emptySet());

		// With counter 3 the expected title is R_ABCDE_3, and the category joins the program area
		// Claims with the file name.
		String ruleName = writer.titleRule(new ContentContainer<Integer>(3), "");
		writer.saveMatchCriteria(rc, trc, ruleName, outcome);
		writer.exclusionTitle(new ArrayList<>(), trc, ruleName);
		// Rendering the program children repeats the IF with its criteria and SET WS-B = 1 in the
		// client output only. The extra writer passed here is thrown away.
		writer.saveOutcome(program.getChildren(), trc, ruleName, new PrintWriter(new StringWriter()));
		writer.saveOutcome("WS-X = 2");
		// "WS-X = 2" is written as SET WS-X = 2, and the assignment of empty to WS-Y becomes
		// DELETE WS-Y, in both outputs.
		writer.saveOutcome("WS-Y  = empty");

		String header = "Rule Name: R_ABCDE_3\nCategory:  Claims_PROGABCDE\nUse Case:\nDescription:\nNotes:\n\nMatch Criteria:\n";
		// The comparisons are joined by OR, single quotes become double quotes, and gt is written
		// as IS GREATER THAN.
		String criteria = "    (\n        WS-A IS \"Y\"\n        OR\n        WS-C IS \"Z\"\n        OR\n        WS-D IS GREATER THAN 5\n    )\n";
		assertEquals(header + criteria + "Exclusion:\nWorking Method:\nIF(\n" + criteria + "        SET WS-B = 1\n)\nSET WS-X = 2\nDELETE WS-Y\n",
			client.toString());
		assertEquals(header + "Exclusion:\nWorking Method:\nSET WS-X = 2\nDELETE WS-Y\n", tracing.toString());
	}

	@Test
	void originalFileNameNamesRuleAndCategory() {
		writer("true").titleRule(new ContentContainer<Integer>(1), "");
		// With use-original-filename set to true, the rule is named by the file name itself. The
		// first 49 characters are exactly the two lines, 21 plus 28.
		assertEquals("Rule Name: PROGABCDE\nCategory:  Claims_PROGABCDE\n", client.toString().substring(0, 49));
	}
}
