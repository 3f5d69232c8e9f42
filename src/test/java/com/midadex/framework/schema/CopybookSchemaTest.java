/*
 * Tests schema expansion, dependent listing and compound-type lookup against the two-field
 * copybook schema in the cust.xsd test resource. load parses that resource. expanded runs
 * XMLSchemaExpander.saveExpand into a string and parses the text back, so the assertions see
 * exactly what was written. The finder test builds a small in-memory graph whose reference names
 * both the schema and the field, and resolves it against the resource's directory.
 */
package com.midadex.framework.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CopybookSchemaTest {

	static ASTDocument load() {
		return new ASTDocument(CopybookSchemaTest.class.getResourceAsStream("/schema/cust.xsd"));
	}

	/** The two-field copybook as saveExpand writes it. */
	static ASTDocument expanded() throws Exception {
		final StringWriter sw = new StringWriter();
		new XMLSchemaExpander(load()).saveExpand(new PrintWriter(sw));
		return new ASTDocument(new ByteArrayInputStream(sw.toString().getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void saveExpandInlinesTypeAndRefAndSizesTheRecord() throws Exception {
		final ASTElement schema = expanded().getDocumentElement();
		final ASTElement root = schema.getFirstChild("element");
		assertEquals("CUSTOMER", root.getAttribute("name"));
		// 6 is the whole record width: the 4-byte CUST-NAME plus the 2-byte CUST-AMT.
		assertEquals(6, root.getIntegerAttribute("vi:physical-total-size"));
		// After expansion the named complexType is gone because its content is inlined under
		// CUSTOMER.
		assertNull(schema.getFirstChild("complexType"));
		final ASTElement amt = root.getFirstNamedDescendantOrSelf("element", "name", "CUST-AMT");
		// CUST-AMT starts at column 4, right after the name field.
		assertEquals(4, amt.getIntegerAttribute("vi:alignment-col"));
		assertEquals(2, amt.getIntegerAttribute("vi:physical-total-size"));
		assertEquals("computational-3", amt.getAttribute("vi:data-usage"));
	}

	@Test
	void dependentsListEveryElementAndTypeInOrder() {
		final ASTDocument xsd = load();
		final List<String> names = new ArrayList<>();
		for (final ASTElement elem : new XMLSchemaBase(xsd).retrieveSchemaElementAndDependents(xsd, "CUSTOMER"))
			names.add(elem.getName() + ":" + elem.getAttribute("name"));
		// The order is the element, then its own complexType, then each child element as declared.
		assertEquals(List.of("element:CUSTOMER", "complexType:CUSTOMER", "element:CUST-NAME", "element:CUST-AMT"), names);
	}

	@Test
	void finderResolvesCompoundTypeAndCachesTheSchema() throws Exception {
		final String dir = new File(getClass().getResource("/schema/cust.xsd").toURI()).getParent();
		final Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "finder");
		final Vertex start = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "START");
		// The part of the name before the dot matches the schema name passed to retrieveXMLSchema
		// below, and the part after it matches the field that is found.
		start.addEdge(OntProperty.REFERENCES, graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "cust.CUST-AMT"));

		final XMLSchemaFinder finder = new XMLSchemaFinder(null);
		final ASTElement[] found = finder.getDependentCompondTypes(start, dir);
		assertEquals(1, found.length);
		assertEquals("CUST-AMT", found[0].getAttribute("name"));
		// vi:internal-name keeps the qualified graph name on the returned element.
		assertEquals("cust.CUST-AMT", found[0].getAttribute("vi:internal-name"));
		// Asking again with the directory spelled as dir/. returns the same document instance, so
		// the schema is not parsed a second time.
		assertSame(finder.retrieveXMLSchema("cust", dir), finder.retrieveXMLSchema("cust", dir + "/."));
	}
}
