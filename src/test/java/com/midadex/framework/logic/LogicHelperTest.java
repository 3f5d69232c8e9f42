/*
 * Parses inline XML holding an if whose then branch has two assignments, runs
 * LogicHelper.buildLogicTable, and checks both the HTML table and the JSON tree it writes.
 */
package com.midadex.framework.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.utilities.StringRange;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class LogicHelperTest {

	@Test
	void nestedConditionsBecomeRowsAndJson() {
		// The entity &lt; in the text attribute parses to '<', which is why the row shows X<5. The
		// assignment a3 has no lhs or rhs at all.
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<result><if id='a1' rule='Rule 2'><condition><lt text='&lt;'>"
				+ "<identifier text='x'/><number text='5'/></lt></condition><then>"
				+ "<eq-assign id='a2' rule='R7'><lhs><identifier text='y'/></lhs><rhs><number text='1'/></rhs></eq-assign>"
				+ "<eq-assign id='a3' rule='R7'/></then></if></result>").getBytes(StandardCharsets.UTF_8)));
		StringWriter html = new StringWriter();
		StringWriter json = new StringWriter();
		new LogicHelper(ast).buildLogicTable(new PrintWriter(html, true), DisplayType.PROGRAM_TEXT, new PrintWriter(json, true), "demo",
				new HashSet<StringRange>());
		// A header for depth 2 must appear, since the assignments sit one level under the if.
		assertTrue(html.toString().contains("<th>Depth 2</th>"), html.toString());
		// The row shows the condition upper-cased. The then cell takes rule R7 as its title, is
		// coloured yellow and counts both statements.
		assertTrue(html.toString().contains(">IF X<5</td><td  title='R7'  style=\";background-color:yellow\" align=\"center\" >"
				+ "THEN<br />STATEMENTS (2)</td></tr>"), html.toString());
		// Whitespace is stripped before comparing. a2 nests under a1, and a3 does not appear in
		// the JSON.
		assertEquals("{\"a1\":{\"a2\":{}}}", json.toString().replaceAll("\\s", ""));
	}
}
