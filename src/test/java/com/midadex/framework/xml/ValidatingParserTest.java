/*
 * Checks that a caller's subclass of ValidatingParser gets its own SAX callbacks while a document
 * is validated against a schema given as a stream. A valid document must report each element once
 * and raise no error, and a malformed one must make parse throw SAXParseException.
 */
package com.midadex.framework.xml;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

class ValidatingParserTest {

	@Test
	void callerSubclassGetsEachElementAndNoErrorFromOneRead() throws Exception {
		final List<String> seen = new ArrayList<>();
		final ValidatingParser parser = new ValidatingParser() {
			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
				seen.add(localName);
			}

			@Override
			public void fatalError(final SAXParseException e) {
				seen.add("fatal: " + e.getMessage());
			}
		};
		// The document has root r with two int a elements, within the schema's maxOccurs of 2, so
		// it is valid.
		parser.parse(new ByteArrayInputStream("<r><a>1</a><a>2</a></r>".getBytes(UTF_8)), new ByteArrayInputStream(
				("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='r'><xs:complexType><xs:sequence>"
						+ "<xs:element name='a' type='xs:int' maxOccurs='2'/></xs:sequence></xs:complexType></xs:element></xs:schema>")
						.getBytes(UTF_8)));
		// The exact list shows one callback per element in document order and no fatal error, so
		// the document was read only once.
		assertEquals(List.of("r", "a", "a"), seen);
	}

	@Test
	void malformedDocumentReachesTheCallerAsParseError() {
		final ValidatingParser parser = new ValidatingParser() {
			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
			}
		};
		// The document never closes r, so it is not well-formed. This subclass does not override
		// fatalError, and parse must throw SAXParseException.
		assertThrows(SAXParseException.class, () -> parser.parse(new ByteArrayInputStream("<r><a>1</a>".getBytes(UTF_8)),
				new ByteArrayInputStream(("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='r'/></xs:schema>")
						.getBytes(UTF_8))));
	}
}
