/*
 * Tests reading fixed-length EBCDIC records through VSamReader and turning their fields into
 * column values with DataReplicationSql, plus the packed and binary conversions those fields use.
 * writeRecords is shared with SchemaGridGeneratorTest. Each reading test builds a reader over a
 * temp file and hands it to DataReplicationSql with setDataReader. It then advances the reader
 * with next and calls loadSql on the current record. The later tests build small inline schemas to
 * isolate one case each: an accented character with a negative decimal, and a key field with a
 * key-map.
 */
package com.midadex.framework.schema;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.utilities.encoding.EbcdicUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VsamRecordTest {

	/** Two 6-byte EBCDIC records: a 4-char name and a COMP-3 amount (987, then -123). */
	static Path writeRecords(final Path dir) throws Exception {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write("ANNA".getBytes("Cp037"));
		// Packed decimal holds two digits per byte with the sign nibble last: 0x98 0x7C is 9, 8, 7
		// with positive sign C. Below, 0x12 0x3D is 1, 2, 3 with negative sign D.
		data.write(new byte[] { (byte) 0x98, 0x7C });
		data.write("BOB ".getBytes("Cp037"));
		data.write(new byte[] { 0x12, 0x3D });
		return Files.write(dir.resolve("cust.dat"), data.toByteArray());
	}

	@Test
	void loadSqlReadsEachEbcdicRecord(@TempDir final Path dir) throws Exception {
		final ASTDocument xsd = CopybookSchemaTest.expanded();
		final VSamReader reader = new VSamReader(xsd, writeRecords(dir).toString(), "Cp037", 6);
		// With this naming class, the value keys are the field names with hyphens turned into
		// underscores.
		final DataReplicationSql sql = new DataReplicationSql(null,
				"com.midadex.framework.client.settings.naming.DefaultDatabaseCustomNaming", "Cp037", null, "", "", null);
		sql.setDataReader(reader);
		final List<ASTElement> fields = List.of(
				xsd.getDocumentElement().getFirstNamedDescendantOrSelf("element", "name", "CUST-NAME"),
				xsd.getDocumentElement().getFirstNamedDescendantOrSelf("element", "name", "CUST-AMT"));

		final List<Map<String, String>> rows = new ArrayList<>();
		// hasNext and next step through the file one 6-byte record at a time, and loadSql reads
		// from the record the reader is on.
		while (reader.hasNext()) {
			reader.next();
			final HashMap<String, String> values = new HashMap<>();
			sql.loadSql(fields, null, values, "Cp037", new ConversionStatus());
			rows.add(values);
		}
		assertEquals(List.of(Map.of("CUST_NAME", "ANNA", "CUST_AMT", "987"), Map.of("CUST_NAME", "BOB ", "CUST_AMT", "-123")), rows);

		final HashMap<String, String> blanks = new HashMap<>();
		sql.loadSqlWithBlank(fields, null, blanks, "Cp037");
		// loadSqlWithBlank puts an empty string under each given field's key.
		assertEquals(Map.of("CUST_NAME", "", "CUST_AMT", ""), blanks);
	}

	@Test
	void loadSqlKeepsAccentsAndPlacesThePointOfNegativeDecimals(@TempDir final Path dir) throws Exception {
		final ASTDocument xsd = new ASTDocument(new ByteArrayInputStream(("<schema xmlns:vi=\"http://com.midadex/midadex-instance#\">"
				+ "<element name=\"PAYEE\" vi:alignment-col=\"0\" vi:physical-field-length=\"5\"/>"
				+ "<element name=\"AMT\" vi:alignment-col=\"5\" vi:physical-field-length=\"3\" vi:data-usage=\"computational-3\""
				+ " vi:field-print-format=\"000.00\"/></schema>").getBytes(ISO_8859_1)));
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		// É is a single byte in Cp037, so PAYEE stays 5 bytes and AMT starts at column 5.
		data.write("JOS\u00c92".getBytes("Cp037"));
		// Packed 00 40 7D is the digits 0,0,0,4,0,7 with negative sign D, that is -407. The print
		// format 000.00 places two decimals, which gives -004.07.
		data.write(new byte[] { 0, 0x40, 0x7D });
		// Record length 8 is the 5-byte PAYEE plus the 3-byte AMT.
		final VSamReader reader = new VSamReader(xsd, Files.write(dir.resolve("pay.dat"), data.toByteArray()).toString(), "Cp037", 8);
		final DataReplicationSql sql = new DataReplicationSql(null, null, "Cp037", null, "", "", null);
		sql.setDataReader(reader);
		reader.next();
		final HashMap<String, String> values = new HashMap<>();
		sql.loadSql(xsd.getDocumentElement().getChildren("element"), null, values, "Cp037", new ConversionStatus());
		assertEquals(Map.of("PAYEE", "JOS\u00c92", "AMT", "-004.07"), values);
	}

	@Test
	void keyMapBlanksOnlyAdvanceThePosition(@TempDir final Path dir) throws Exception {
		final ASTDocument xsd = new ASTDocument(new ByteArrayInputStream(("<schema xmlns:vi=\"http://com.midadex/midadex-instance#\">"
				+ "<element name=\"KEY\" vi:alignment-col=\"0\" vi:physical-field-length=\"6\" vi:key-map=\"00 33 \"/></schema>")
				.getBytes(ISO_8859_1)));
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write("AB ".getBytes("Cp037"));
		// 0x40 is the space in Cp037, and it contributes nothing to the expected value AB0123.
		data.write(new byte[] { 0x12, 0x3C, 0x40 });
		final VSamReader reader = new VSamReader(xsd, Files.write(dir.resolve("key.dat"), data.toByteArray()).toString(), "Cp037", 6);
		final DataReplicationSql sql = new DataReplicationSql(null, null, "Cp037", null, "", "", null);
		sql.setDataReader(reader);
		reader.next();
		final HashMap<String, String> values = new HashMap<>();
		// The timeout turns a loop that never gets past the key field into a failure rather than a
		// hang.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> sql.loadSql(xsd.getDocumentElement().getChildren("element"), null, values,
				"Cp037", new ConversionStatus()));
		assertEquals(Map.of("KEY", "AB0123"), values);
	}

	@Test
	void compressionKeepsEveryByteValue() {
		final CompressionRoutines comp = new CompressionRoutines();
		// ISO-8859-1 maps each byte from 0 to 255 to one char and back, so high bytes such as 0x98
		// survive the trip through String.
		assertEquals("987", comp.uncompressData(new String(new byte[] { (byte) 0x98, 0x7C }, ISO_8859_1), Compression.COMPUTATIONAL3));
		// COMPUTATIONAL is big-endian binary: 0x00C8 is 200.
		assertEquals("200", comp.uncompressData(new String(new byte[] { 0, (byte) 0xC8 }, ISO_8859_1), Compression.COMPUTATIONAL));
		// The last argument is the output length in bytes. -123 packs into two bytes, so a leading
		// zero byte pads it to three.
		assertArrayEquals(new byte[] { 0, 0x12, 0x3D }, comp.compressData("-123", Compression.COMPUTATIONAL3, 3).getBytes(ISO_8859_1));
		assertArrayEquals(new byte[] { 0, (byte) 0xC8 }, comp.compressData("200", Compression.COMPUTATIONAL, 2).getBytes(ISO_8859_1));
	}

	@Test
	void binaryUsageReadsUnsignedBytes() throws Exception {
		final byte[] value = new EbcdicUtilities().convertCharacterSequence(new byte[] { 1, (byte) 0x80 }, 0, 2,
				"computational", "Cp037", new ConversionStatus());
		// The bytes are read unsigned and big-endian: 1 * 256 + 0x80 = 384. Reading 0x80 as a
		// signed -128 would give 128.
		assertEquals("384", new String(value, ISO_8859_1));
	}
}
