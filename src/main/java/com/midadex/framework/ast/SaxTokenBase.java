/*
 * Builds XML text lines from SAX start and end events for subclasses. Each start tag sits on its
 * own line, indented four spaces per nesting level. Only depth 0 gets an open tag and every deeper
 * element is self-closed. Only the end event back at depth 0 writes a closing tag, so output is
 * the root with all descendants flattened under it and no text content.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;

import java.io.PrintWriter;

import org.xml.sax.Attributes;

public class SaxTokenBase implements CoreConstants {
	public void openElement(final String qName, final StringBuffer sb) {
		sb.append("<");
		sb.append(qName);
	}

	public void addIndentation(final StringBuffer sb, final ContentContainer<Integer> depth) {
		for (int p = 0; p < depth.getCount(); p++) {
			sb.append("    ");
		}
	}

	/**
	 * Values pass through StringUtilities.internalEncode; names are written as received.
	 */
	public void addAttribute(final Attributes attributes, final StringBuffer sb) {
		for (int p = 0; p < attributes.getLength(); p++) {
			sb.append(" ");
			sb.append(attributes.getQName(p));
			sb.append("=\"");
			sb.append(StringUtilities.internalEncode(attributes.getValue(p)));
			sb.append("\"");
		}
	}

	/**
	 * E.g. the root at depth 0 becomes "<root >" and a child at depth 1 becomes "    <child />",
	 * the space coming from writeElement.
	 */
	public void closeElement(final StringBuffer sb, final ContentContainer<Integer> depth) {
		if (depth.getCount() == 0) {
			sb.append(">");
		} else {
			sb.append("/>");
		}
	}

	public void writeElement(final PrintWriter out, final String qName, final Attributes attributes,
			final ContentContainer<Integer> depth) {
		final StringBuffer sb = new StringBuffer();
		addIndentation(sb, depth);
		openElement(qName, sb);
		addAttribute(attributes, sb);
		sb.append(" ");
		closeElement(sb, depth);
		out.println(sb.toString());
	}

	/**
	 * Callers decrement depth before calling, so the count is 0 only when the root element ends.
	 */
	public void closeRootElement(final PrintWriter out, final String qName, final ContentContainer<Integer> depth) {
		if (depth.getCount() == 0) {
			final StringBuffer sb = new StringBuffer();
			sb.append("</");
			sb.append(qName);
			sb.append(">");
			out.println(sb.toString());
		}
	}
}
