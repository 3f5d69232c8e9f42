/*
 * Rewrites an XML token stream in two ways, each with a SAX parser that has external entities
 * turned off and the line format of SaxTokenBase. filter copies the stream but drops the start
 * tags of names collected from the TokenSet. fragment cuts the stream into pieces, each beginning
 * at such an element, grouped by name. Parse failures are logged, not thrown.
 */
package com.midadex.framework.ast;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TokenMutator extends SaxTokenBase {
	/**
	 * Filled by TokenSet.nameSet in the constructor and only read afterwards.
	 */
	private final Set<String> tokenSet = new HashSet<String>();

	public TokenMutator(final TokenSet tokenSet) {
		tokenSet.nameSet(this.tokenSet);
	}

	public InputStream filter(final InputStream inputStream) {
		final ByteArrayOutputStream baosRoot = new ByteArrayOutputStream();
		final PrintWriter out = new PrintWriter(baosRoot);
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		final DefaultHandler handler = new DefaultHandler() {
			// Still rises for skipped elements, so their descendants keep their indentation and
			// the depth-0 root tests still hold.
			final ContentContainer<Integer> depth = new ContentContainer<Integer>(0);

			@Override
			public void startElement(final String uri, final String localName, final String qName,
					final Attributes attributes) throws SAXException {
				// Only the listed start tag is dropped; its descendants are still written.
				if (!TokenMutator.this.tokenSet.contains(qName)) {
					writeElement(out, qName, attributes, depth);
				}

				depth.increment();
			}

			@Override
			public void endElement(final String uri, final String localName, final String qName) throws SAXException {
				depth.decrement();
				closeRootElement(out, qName, depth);
			}
		};

		try {
			// do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			sp.parse(inputStream, handler);
		} catch (final Exception e) {
			// On a parse error, whatever was written up to then is still returned.
			CoreLogger.captureException(e);
		}

		out.flush();
		return new ByteArrayInputStream(baosRoot.toByteArray());
	}

	public StreamStatistics getStreamStatistics() {
		return null;
	}

	/**
	 * E.g. names {a} and "<root><a/><b/><a/></root>" map a to two streams: "<result>", "    <a
	 * />", "    <b />", "</result>", then "<result>", "    <a />", "</result>". The root lines go
	 * to a separate writer that is not returned.
	 */
	public Map<String, List<InputStream>> fragment(final InputStream inputStream) {
		final Map<String, List<BaosWriter>> mapBaosWriters = new HashMap<String, List<BaosWriter>>();
		final BaosWriter baosRoot = new BaosWriter();
		final ContentContainer<BaosWriter> ccOutCurrent = new ContentContainer<BaosWriter>(baosRoot);
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		final DefaultHandler handler = new DefaultHandler() {
			final ContentContainer<Integer> depth = new ContentContainer<Integer>(0);

			@Override
			public void startElement(final String uri, final String localName, final String qName,
					final Attributes attributes) throws SAXException {
				if (TokenMutator.this.tokenSet.contains(qName)) {
					// Ends the fragment in progress; before the first listed element this lands in
					// the root writer.
					ccOutCurrent.getValue().getPrintWriter().println("</result>");

					if (!mapBaosWriters.containsKey(qName)) {
						mapBaosWriters.put(qName, new ArrayList<BaosWriter>());
					}

					final BaosWriter baosWriter = new BaosWriter();
					ccOutCurrent.setValue(baosWriter);
					mapBaosWriters.get(qName).add(ccOutCurrent.getValue());
					baosWriter.getPrintWriter().println("<result>");
				}

				// Every element goes to the current fragment, so a fragment runs until the next
				// listed element, not just over its own subtree; depth is global, so a fragment's
				// first element is self-closed.
				writeElement(ccOutCurrent.getValue().getPrintWriter(), qName, attributes, depth);
				depth.increment();
			}

			@Override
			public void endElement(final String uri, final String localName, final String qName) throws SAXException {
				depth.decrement();
				// Closing tags go only to the root writer, which is not part of the result.
				closeRootElement(baosRoot.getPrintWriter(), qName, depth);
			}
		};

		final Map<String, List<InputStream>> result = new HashMap<String, List<InputStream>>();

		try {
			// do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			sp.parse(inputStream, handler);

			// The last fragment is closed here, as no later listed element closes it.
			if (ccOutCurrent.getValue() != baosRoot) {
				ccOutCurrent.getValue().getPrintWriter().println("</result>");
			}

			// Built only after a full parse, so a parse error leaves the result empty; each name
			// keeps its fragments in document order.
			for (final String key : mapBaosWriters.keySet()) {
				for (final BaosWriter writer : mapBaosWriters.get(key)) {
					writer.getPrintWriter().flush();

					if (!result.containsKey(key)) {
						result.put(key, new ArrayList<InputStream>());
					}

					result.get(key).add((writer.getInputStream()));
				}
			}
		} catch (final Exception e) {
			CoreLogger.captureException(e);
		}

		return result;
	}
}
