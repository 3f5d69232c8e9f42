/*
 * Turns vertex layout properties into HTML and CSS strings, converting grid units to pixels at
 * 15.1 per column and 25.1 per row, plus fixed 15 px and 25 px margins. buildBoxCSS and
 * buildBoxDiv draw a rectangle from four 2 px lines keyed by the same unique id. processElement
 * renders one field or label as an absolutely positioned span. Each call builds its own
 * StringWriter, so nothing is shared between calls.
 */
package com.midadex.framework.html;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.HtmlNames;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class HtmlFragmentBuilder implements CoreConstants, HtmlNames {

	private static final double xFactor = 15.1; // pixels per character
	private static final double yFactor = 25.1; // pixels per line
	private static final int _GLOBAL_X_OFFSET = 15;
	private static final int _GLOBAL_Y_OFFSET = 25;

	/**
	 * Layout bases are scaled and truncated first, then added to the margin. With TOP 2, LEFT 3
	 * and zero bases, top is (int)(25+2*25.1)=75 and left is (int)(15+3*15.1)=60.
	 */
	public String buildBoxCSS(Vertex vertex, FormParameters FormParameter) {
		StringWriter w = new StringWriter();
		PrintWriter out = new PrintWriter(w);

		int leftBase = (int) (FormParameter.getLeftBase() * xFactor);
		int topBase = (int) (FormParameter.getTopBase() * yFactor);
		String name = getUniqueId(vertex, FormParameter);

		int top = scaleY(vertex.getIntegerProperty(VertexProperty.TOP), _GLOBAL_Y_OFFSET + topBase);
		int left = scaleX(vertex.getIntegerProperty(VertexProperty.LEFT), _GLOBAL_X_OFFSET + leftBase);
		int height = scaleY(vertex.getIntegerProperty(VertexProperty.HEIGHT), 0);
		int width = scaleX(vertex.getIntegerProperty(VertexProperty.WIDTH), 0);
		out.print("  .vertical" + name + " { ");
		out.print("           width: 2px;");
		out.print("              z-index: 99;");
		out.print("               height: " + height + "px;");
		out.print("            }");
		out.print("    .horizontal" + name + " {");
		out.print("               width: " + width + "px;");
		out.print("              z-index: 99;");
		out.print("               height: 2px;");
		out.print("            }");
		// _1 marks the top-left corner, _V the top of the right edge and _H the left end of the
		// bottom edge.
		out.print("  #line" + name + "_1 {");
		out.print("           top: " + top + "px;");
		out.print("       left: " + left + "px;");
		out.print("    }");
		out.print("  #line" + name + "_V {");
		out.print("           top: " + top + "px;");
		out.print("       left: " + (left + width) + "px;");
		out.print("    }");
		out.print("  #line" + name + "_H {");
		out.print("           top: " + (top + height) + "px;");
		out.print("       left: " + left + "px;");
		out.print("    }");

		return w.toString();
	}

	/**
	 * Draws the left and top edges, which share the _1 position, the right edge at _V and the
	 * bottom edge at _H. It relies on buildBoxCSS having emitted rules for the same name.
	 */
	public String buildBoxDiv(Vertex vertex, FormParameters FormParameter) {
		StringWriter w = new StringWriter();
		PrintWriter out = new PrintWriter(w);

		String name = getUniqueId(vertex, FormParameter);

		out.println("     <div id=\"line" + name + "_1\" class=\"line vertical" + name + "\"></div>");
		out.println("     <div id=\"line" + name + "_1\" class=\"line horizontal" + name + "\"></div>");
		out.println("     <div id=\"line" + name + "_V\" class=\"line vertical" + name + "\"></div>");
		out.println("     <div id=\"line" + name + "_H\" class=\"line horizontal" + name + "\"></div>");
		out.println();
		return w.toString();
	}

	/**
	 * offset is the repeated table row number. With topBase 0, offset 2 and ROW 1, top is
	 * (int)(25+2*25.1)=75, and cssTop then gives (int)(75+25.1)=100 px.
	 */
	public String processElement(Vertex vertex, int offset, FormParameters formParameters) throws IOException {
		int topBase = formParameters.getTopBase();
		int leftBase = formParameters.getLeftBase();
		StringWriter w = new StringWriter();
		PrintWriter out = new PrintWriter(w);
		int top = (int) (_GLOBAL_Y_OFFSET + (topBase + offset) * yFactor);
		int left = (int) (_GLOBAL_X_OFFSET + (leftBase) * xFactor);
		String baseName = vertex.getBaseName();
		String tooltip = baseName;
		// Vertices with TEXT that are not designated input render as static text. Width and height
		// go only into an HTML comment, not into the style.
		if (vertex.getProperty(VertexProperty.TEXT) != null && !vertex.testProperty(VertexProperty.DESIGNATION, "input")) {
			out.print("<span style=\"" + cssLeft(vertex, left) + cssTop(vertex, top) + "\" title=\"" + tooltip
					+ " \">" + "<!--" + cssWidth(vertex) + cssHeight(vertex) + " -->");
			out.print(vertex.getProperty(VertexProperty.TEXT));
			out.println("</span>");
		} else {

			final String name = getUniqueId(vertex, formParameters);
			// With type N and decimals 2, the tooltip for amount becomes "amount ,type:N
			// ,decimals:2".
			tooltip = buildToolTip(vertex, tooltip, "type", VertexProperty.FIELDTYPE);
			tooltip = buildToolTip(vertex, tooltip, "decimals", VertexProperty.DECIMAL_POSITIONS);
			out.print("<span style=\"" + cssLeft(vertex, left) + cssTop(vertex, top) + "\" title=\"" + tooltip + "\">"
					+ "<!--" + cssWidth(vertex) + cssHeight(vertex) + " -->");
			// With the writable filter on, only ui-text-writable fields become inputs and the
			// others show their base name as text. With it off, every field becomes an input.
			if (formParameters.isfilterWritable()) {
				if (!vertex.testProperty(VertexProperty.DESIGNATION, "ui-text-writable")) {
					out.print(baseName);

				} else {
					out.print("   <input type=\"input\" name=\"" + baseName + "\"" + " title=\"" + tooltip + "\""
							+ " value=\"" + baseName + "\"" + " size=\""
							+ vertex.getIntegerProperty(VertexProperty.FIELD_LENGTH) + "\"" + " id=\"" + name + "\" />");
				}
			} else {
				out.print("   <input type=\"input\" name=\"" + baseName + "\"" + " title=\"" + tooltip + "\""
						+ " value=\"" + baseName + "\"" + " size=\""
						+ vertex.getIntegerProperty(VertexProperty.FIELD_LENGTH) + "\"" + " id=\"" + name + "\" />");
			}

			out.print("</span>");
		}
		return w.toString();
	}

	private String buildToolTip(Vertex vertex, String currentTooltip, String name, VertexProperty prop) {
		String tooltip = currentTooltip;
		if (vertex.getProperty(prop) != null) {
			tooltip += " ," + name + ":" + vertex.getProperty(prop);
		}
		return tooltip;
	}

	/**
	 * Dots become underscores because a dot inside a CSS selector would start a class name. The
	 * FormParameters hash code is appended to tell layout entries apart.
	 */
	private String getUniqueId(Vertex vertex, FormParameters formParameters) {
		String name = vertex.getBaseName().replace(".", "_") + "_" + formParameters.hashCode();
		return name;
	}

	private String cssHeight(Vertex vertex) {
		return cssHeight(vertex, 0);
	}

	private String cssWidth(Vertex vertex) {
		return cssWidth(vertex, 0);
	}

	private String cssLeft(Vertex vertex, int offset) {
		return "left: " + scaleX(getXPosition(vertex), offset) + "px;";

	}

	private int getXPosition(Vertex vertex) {
		return getIntegerValue(vertex, VertexProperty.COLUMN);
	}

	private String cssTop(Vertex vertex, int offset) {
		return "top: " + scaleY(getYPosition(vertex), offset) + "px;";

	}

	private int scaleY(int value, int offset) {
		return (int) (offset + value * yFactor);
	}

	private int scaleX(int value, int offset) {
		return (int) (offset + value * xFactor);
	}

	private int getYPosition(Vertex vertex) {
		return getIntegerValue(vertex, VertexProperty.ROW);
	}

	/**
	 * The result stays a double, so FIELD_LENGTH 10 gives "width: 151.0px;".
	 */
	private String cssWidth(Vertex vertex, int offset) {
		return "width: " + (offset + getWidth(vertex) * xFactor) + "px;";
	}

	private double getWidth(Vertex vertex) {
		return getIntegerValue(vertex, VertexProperty.FIELD_LENGTH);
	}

	/**
	 * A missing property counts as 0, so an unplaced vertex sits at the margin.
	 */
	private int getIntegerValue(Vertex vertex, VertexProperty name) {
		int result = 0;
		String value = vertex.getProperty(name);
		if (value != null) {
			result = IntegerUtilities.getValue(value);
		}
		return result;
	}

	private String cssHeight(Vertex vertex, int offset) {
		return " height: " + (offset + getHeight(vertex) * yFactor) + "px;";

	}

	/**
	 * Every element is one row tall, so cssHeight always gives " height: 25.1px;".
	 */
	private double getHeight(Vertex vertex) {
		return 1.0;
	}

}
