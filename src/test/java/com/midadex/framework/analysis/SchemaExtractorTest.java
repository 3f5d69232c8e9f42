/*
 * Checks that the shared schema extractor turns a parsed XML document into an XSD that validates
 * that same document, along with RDF and XML descriptions. It also checks that a later run keeps
 * nothing from the earlier input. The helper sends every output path to its own in-memory buffer,
 * so the assertions read each result back by its path. Because the extractor is a singleton, each
 * run must call clear before parse so that earlier state is dropped.
 */
package com.midadex.framework.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.framework.core.IAdapterOutput;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SchemaExtractorTest {

	/**
	 * Buffers keyed by the path given as the first argument of an output request. A second request
	 * for the same path reuses its buffer, so the writes append.
	 */
	private final Map<String, StringWriter> outputs = new HashMap<>();

	private void extract(File xml) throws Exception {
		// The proxy answers every interface method with a fresh PrintWriter over the buffer for
		// args[0]. It therefore treats the first argument of every call as the String path.
		IAdapterOutput target = (IAdapterOutput) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdapterOutput.class },
			(o, m, a) -> new PrintWriter(outputs.computeIfAbsent((String) a[0], k -> new StringWriter())));
		SchemaExtractor.getInstance().clear();
		SchemaExtractor.getInstance().parse(xml);
		// Emptying the buffers before save drops the previous run's files, so the second run's
		// assertions see only new output.
		outputs.clear();
		SchemaExtractor.getInstance().save(target, "doc");
	}

	@Test
	void extractsSchemaThatValidatesTheDocument(@TempDir Path dir) throws Exception {
		File xml = Files.writeString(dir.resolve("result.xml"), "<result><order id='1'><item sku='a'/><item sku='b'/></order>"
			+ "<order id='2' status='open'><item sku='c'/></order></result>").toFile();
		extract(xml);

		String xsd = outputs.get("/extracted-schema/xsd/doc.xsd").toString();
		// validate throws if the document breaks the extracted schema, and that failure fails the
		// test.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(new StringReader(xsd)))
			.newValidator().validate(new StreamSource(xml));
		String rdf = outputs.get("/extracted-schema/rdf/doc.rdf").toString();
		// Splitting on the tag and subtracting one counts how many times the tag occurs in the RDF
		// output.
		assertEquals(3, rdf.split("<midadex:Provenance ").length - 1);
		assertEquals(3, rdf.split("<edge:provenance-of ").length - 1);
		assertEquals(true, outputs.get("/extracted-schema/xml/doc.xml").toString().contains("<midadex:Entity name=\"Entity.order\" />"));

		// The second document has no order element, so finding "order" in the new XSD would mean
		// clear left state from the first run.
		extract(Files.writeString(dir.resolve("other.xml"), "<result><line/></result>").toFile());
		assertFalse(outputs.get("/extracted-schema/xsd/doc.xsd").toString().contains("order"));
	}
}
