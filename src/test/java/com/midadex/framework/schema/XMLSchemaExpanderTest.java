/*
 * Checks that getExpandedSchema inlines a complexType at every place it is used, not just the
 * first. ADDR is referenced from both HOME and WORK, so a fully expanded REC must contain STREET
 * twice. Expanding ADDR only once would leave the count at one.
 */
package com.midadex.framework.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class XMLSchemaExpanderTest {

	@Test
	void expandsEveryOccurrenceOfATypeUsedInTwoBranches() {
		final String xsd = "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" xmlns:vi=\"http://com.midadex/midadex-instance#\">"
				+ "<element name=\"REC\" type=\"REC\"/>"
				+ "<complexType name=\"REC\"><sequence><element name=\"HOME\" type=\"HOME\"/><element name=\"WORK\" type=\"WORK\"/></sequence></complexType>"
				+ "<complexType name=\"HOME\"><sequence><element name=\"ADDR\" type=\"ADDR\"/></sequence></complexType>"
				+ "<complexType name=\"WORK\"><sequence><element name=\"ADDR\" type=\"ADDR\"/></sequence></complexType>"
				+ "<complexType name=\"ADDR\"><sequence><element name=\"STREET\" vi:physical-field-length=\"4\"/></sequence></complexType>"
				+ "</schema>";
		final ASTDocument doc = new ASTDocument(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
		final ASTElement root = new XMLSchemaExpander(doc).getExpandedSchema(doc).getDocumentElement();
		int streets = 0;
		// getDescendantsOrSelf walks the whole expanded tree, so the STREET under both the HOME
		// and the WORK branch is counted.
		for (final ASTElement elem : root.getDescendantsOrSelf("element"))
			if (elem.getAttribute("name").equals("STREET"))
				streets++;
		assertEquals(2, streets);
	}
}
