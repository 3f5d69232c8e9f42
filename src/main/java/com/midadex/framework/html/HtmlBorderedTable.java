/*
 * A table that prints a full-width bordered frame with one header cell per name, then its
 * children, and does not use the base class tag output.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;
import java.util.List;

public class HtmlBorderedTable extends HtmlTable {

	private final List<String> names;
	
	public HtmlBorderedTable(PrintWriter out, List<String> names) {
		super(out);
		this.names=names;
	}
	
	@Override
	public void print() {
		// Attributes set with setAttribute are never written, because this print does not call the
		// base one.
		out.println("<table width='100%' border=\"1\">");
		out.println("<tr bgcolor='lightblue'>");
		for (String name : names) {
			// Names are written without escaping.
			out.println("<th>" + name + "</th>" );
		}
		out.println("</tr>");
		for (IHtmlHelper row: children) {
			row.print();
		}
		out.println("</table>");
	}
}
