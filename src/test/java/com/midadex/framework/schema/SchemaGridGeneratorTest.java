/*
 * Tests SchemaGridGenerator over the expanded copybook and the two-record data file written by
 * VsamRecordTest. It checks the CSV listing, the HTML grid and the leaf elements collected for the
 * database. It also checks that ReplicationWriterArray prints byte arrays as characters, and that
 * a SchemaGrid built with no element has its width but no rows.
 */
package com.midadex.framework.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.utilities.encoding.ReplicationWriterArray;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchemaGridGeneratorTest {

	/** A grid over the whole expanded schema, sized by the reader; row 0 is the empty schema row. */
	static SchemaGridGenerator generator(final Path dir) throws Exception {
		final ASTDocument xsd = CopybookSchemaTest.expanded();
		// Record length 6 matches the schema's physical-total-size, so the reader splits the file
		// into its two records.
		final VSamReader reader = new VSamReader(xsd, VsamRecordTest.writeRecords(dir).toString(), "Cp037", 6);
		return new SchemaGridGenerator(xsd.getDocumentElement(), null, null, reader);
	}

	static List<String> names(final List<ASTElement> elems) {
		final List<String> result = new ArrayList<>();
		for (final ASTElement elem : elems)
			result.add(elem.getAttribute("name"));
		return result;
	}

	@Test
	void saveAsCsvListsEveryFieldAndDbElementsTheLeaves(@TempDir final Path dir) throws Exception {
		final SchemaGridGenerator grid = generator(dir);
		final StringWriter csv = new StringWriter();
		grid.saveAsCsv("MOD", "CUSTOMER", new PrintWriter(csv, true));
		// Each line holds module, record, four empty columns, field name and offset[size]. The
		// trailing empty string makes the joined text end with a line separator, as println does.
		assertEquals(String.join(System.lineSeparator(), "MOD,CUSTOMER,,,,,CUSTOMER,0[6],",
				"MOD,CUSTOMER,,,,,CUST-NAME,0[4],", "MOD,CUSTOMER,,,,,CUST-AMT,4[2],", ""), csv.toString());
		// The cells come from a HashSet, so only the set of names is fixed.
		assertEquals(Set.of("CUST-NAME", "CUST-AMT"), new HashSet<>(names(grid.getDbElements())));
	}

	@Test
	void showGridElementsOnlyDrawsTheDatabaseRow(@TempDir final Path dir) throws Exception {
		final StringWriter html = new StringWriter();
		final ReplicationWriterArray out = new ReplicationWriterArray(new PrintWriter(html, true));
		final ASTElement dbRoot = new ASTDocument("db").getDocumentElement();
		generator(dir).showGridElementsOnly(out, "Cp037", true, dbRoot, null);
		// colspan equals the field size, and the brackets hold the one-based start and the length:
		// CUST-AMT at column 4 prints as 5::2.
		assertTrue(html.toString().contains("<td  colspan=\"4\">CUST-NAME [1::4] </td>"));
		assertTrue(html.toString().contains("<td  colspan=\"2\">CUST-AMT [5::2] -->C3</td>"));
		// The database root receives the two leaf fields in schema order, and not CUSTOMER itself.
		assertEquals(List.of("CUST-NAME", "CUST-AMT"), names(dbRoot.getChildren("element")));
	}

	@Test
	void byteArraysPrintAsTextAndGridTakesNoElement() {
		final StringWriter text = new StringWriter();
		final ReplicationWriterArray out = new ReplicationWriterArray(new PrintWriter(text, true));
		out.print(new byte[] { 'A', 'B' });
		out.println(new byte[] { 'C' });
		// Byte arrays are written as their characters, not as an array's toString.
		assertEquals("ABC" + System.lineSeparator(), text.toString());

		final SchemaGrid grid = new SchemaGrid(null, 6, null, null);
		assertEquals(6, grid.getWidth());
		// With no element to lay out, the grid keeps the given width of 6 but has no rows.
		assertEquals(0, grid.getHeight());
	}
}
