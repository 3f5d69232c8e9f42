package com.midadex.framework.xml;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;

class ValidatingParserTest {

	/** Refuses a read after it has already reported its end, as a consumed socket or pipe would. */
	static class OnceStream extends ByteArrayInputStream {
		private boolean ended = false;

		OnceStream(final String text) {
			super(text.getBytes(UTF_8));
		}

		@Override
		public synchronized int read(final byte[] b, final int off, final int len) {
			if (ended)
				throw new IllegalStateException("stream read again after its end");
			final int n = super.read(b, off, len);
			ended = n == -1;
			return n;
		}
	}

	@Test
	void callerSubclassGetsEachElementFromOneRead() throws Exception {
		final List<String> names = new ArrayList<>();
		final ValidatingParser parser = new ValidatingParser() {
			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
				names.add(localName);
			}
		};
		parser.parse(new OnceStream("<r><a>1</a><a>2</a></r>"), new ByteArrayInputStream(
				("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='r'><xs:complexType><xs:sequence>"
						+ "<xs:element name='a' type='xs:int' maxOccurs='2'/></xs:sequence></xs:complexType></xs:element></xs:schema>")
						.getBytes(UTF_8)));
		assertEquals(List.of("r", "a", "a"), names);
	}
}
