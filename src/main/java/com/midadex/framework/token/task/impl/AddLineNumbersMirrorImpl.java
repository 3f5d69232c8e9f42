/*
 * Rewrites an XML token stream as a flat, indented listing that adds a line-count attribute to
 * every element, counting lines by eol elements. Only start and end events are handled. Each start
 * tag is finished when the next one begins, with " >" for the root and " />" for the rest. The
 * root's end event closes the last pending tag and writes the root end tag. Input attributes are
 * kept, sorted by name.
 */
package com.midadex.framework.token.task.impl;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;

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

public class AddLineNumbersMirrorImpl implements IStandaloneTask, CoreConstants {

	// same as AddLineNumbersImpl, except that this task does not track start and end positions

	// ----------------------------------------------------
	@Override
	public TaskStatus execute(ITaskSupport support) throws Exception {

		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Stops the reader from resolving external entities named in the input.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		XMLEventReader r = factory.createXMLEventReader(support.getSource().getStream());

		PrintWriter out = support.getMirroredPrintWriter();

		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		int depth = 0;
		// Starts at 1 and rises before an eol tag is written, so the eol itself carries the new
		// line number.
		int count = 1;
		// Never popped, so a size of 1 means the root is the only tag started so far.
		Stack<String> openStack = new Stack<String>();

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
					count++;
				}

				for (int p = 0; p < depth; p++) {
					out.print("    ");
				}
				out.print("<");
				out.print(qname);

				@SuppressWarnings("unchecked")
				Iterator<Attribute> iter = startElement.getAttributes();

				// A TreeMap emits attributes in name order, whatever their input order.
				SortedMap<String, String> mapAttr = new TreeMap<String, String>();
				while (iter.hasNext()) {
					Attribute attr = iter.next();
					String name = attr.getName().getLocalPart();
					String value = attr.getValue();
					mapAttr.put(name, value);
				}

				// Added after the input attributes, so it overrides an incoming line-count.
				mapAttr.put("line-count", Integer.toString(count));

				for (String name : mapAttr.keySet()) {
					out.print(" ");
					out.print(name);
					out.print("=\"");
					// Values are escaped for XML 1.0 because the attribute text is assembled by
					// hand.
					out.print(StringEscapeUtils.escapeXml10(mapAttr.get(name)));
					out.print("\"");
				}

				depth++;
				openStack.push(qname);

			} else if (e.isEndElement()) {

				EndElement endElement = e.asEndElement();

				String qname = endElement.getName().getLocalPart();

				// Nested end events only lower the depth and write nothing.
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
