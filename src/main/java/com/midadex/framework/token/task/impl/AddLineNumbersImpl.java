/*
 * Turns an XML token stream into a flat, indented listing in which every element gets a line-count
 * attribute, and elements with a text attribute also get start-position and end-position columns.
 * One loop reads StAX events and handles only start and end elements, so text and other events are
 * dropped. A tag's ending is written only when the next start tag or the root's end arrives. This
 * lets the root stay open while all later elements self-close, each indented by its nesting depth.
 */
package com.midadex.framework.token.task.impl;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.utilities.ContentContainer;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.text.StringEscapeUtils;

public class AddLineNumbersImpl implements IStandaloneTask, CoreConstants {

	// ----------------------------------------------------
	@Override
	public TaskStatus execute(ITaskSupport support) throws Exception {

		XMLInputFactory factory = XMLInputFactory.newInstance();
		// External entities are not resolved, so the reader never fetches outside content named by
		// the input.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		XMLEventReader r = factory.createXMLEventReader(support.getSource().getStream());

		PrintWriter out = support.getMirroredPrintWriter();

		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		int depth = 0;
		// Lines start at 1, and an eol element raises the count before its own tag is written, so
		// the first eol reports line-count 2.
		int count = 1;
		// Pushed on each start tag and never popped, so its size is 1 only while the root is the
		// sole tag written.
		Stack<String> openStack = new Stack<String>();
		// Column reached on the current line, summed from the lengths of text attributes and reset
		// to 0 by each eol.
		ContentContainer<Integer> ccStartColumn = new ContentContainer<Integer>(0);

		while (r.hasNext()) {

			XMLEvent e = r.nextEvent();

			if (e.isStartElement()) {

				if (!openStack.isEmpty()) {
					// the root element stays open, every other element is self-closed
					if (openStack.size() == 1) {
						out.println(" >");
					} else {
						out.println(" />");
					}
				}

				StartElement startElement = e.asStartElement();

				String qname = startElement.getName().getLocalPart();
				if (qname.equals("eol")) {
					ccStartColumn.setValue(0);
					count++;
				}

				for (int p = 0; p < depth; p++) {
					out.print("    ");
				}
				out.print("<");
				out.print(qname);

				@SuppressWarnings("unchecked")
				Iterator<Attribute> iter = startElement.getAttributes();

				SortedMap<String, String> mapAttr = new TreeMap<String, String>();
				while (iter.hasNext()) {
					Attribute attr = iter.next();
					String name = attr.getName().getLocalPart();
					String value = attr.getValue();

					if (name.equals("text")) {
						// Example: after an eol, text="ab" gets positions 0 to 2, and a following
						// text="cde" gets 2 to 5.
						mapAttr.put("start-position", Integer.toString(ccStartColumn.getCount()));
						ccStartColumn.increment(value.length());
						mapAttr.put("end-position", Integer.toString(ccStartColumn.getCount()));
					}

					mapAttr.put(name, value);
				}

				// Put after the input attributes, so it replaces any incoming line-count.
				mapAttr.put("line-count", Integer.toString(count));

				for (String name : mapAttr.keySet()) {
					out.print(" ");
					out.print(name);
					out.print("=\"");
					out.print(StringEscapeUtils.escapeXml10(mapAttr.get(name)));
					out.print("\"");
				}

				depth++;
				openStack.push(qname);

			} else if (e.isEndElement()) {

				EndElement endElement = e.asEndElement();

				String qname = endElement.getName().getLocalPart();

				// Only the root's end writes output: "/>" for the last pending tag (">" when that
				// tag is the root itself), then the root end tag.
				if (--depth == 0) {
					out.println(openStack.size() == 1 ? ">" : "/>");
					out.println("</" + qname + ">");
				}

			}

		}

		r.close();

		support.flushAndClose(out);

		return new TaskStatus();
	}

	@Override
	public boolean isRunOnce() {
		return false;
	}

	@Override
	public boolean isAlwaysExecute() {
		return false;
	}

}
