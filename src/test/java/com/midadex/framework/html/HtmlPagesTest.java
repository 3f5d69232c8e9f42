/*
 * Checks the HTML helpers, the forms generator and the screen mock-up by reading their output with
 * checkHtml, a regex tag reader that confirms elements close in order. Each test writes into a
 * StringWriter and then looks for exact fragments, so the spacing and quote style in the expected
 * strings matter.
 */
package com.midadex.framework.html;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.logic.HtmlFormatObject;
import com.midadex.framework.ui.UiGenerator;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class HtmlPagesTest
{
	/**
	 * Group 1 is a closing slash, group 2 the tag name, group 3 the attributes (quoted values may
	 * contain >), and group 4 a self-closing slash. Comments match the second branch and leave
	 * group 2 null. DOTALL lets a comment span several lines.
	 */
	private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z0-9]+)((?:[^>'\"]|'[^']*'|\"[^\"]*\")*?)(/?)>|<!--.*?-->", Pattern.DOTALL);
	/**
	 * These elements never take a closing tag, so they are never pushed onto the stack.
	 */
	private static final Set<String> VOID = Set.of("meta", "br", "input", "img", "hr", "link");

	/** Reads the page's tags: every element closes in order, no attribute repeats in a tag. */
	public static String checkHtml(final String html)
	{
		Deque<String> open = new ArrayDeque<>();
		Matcher m = TAG.matcher(html);
		while (m.find())
		{
			// Skips comments, void elements and self-closing opening tags, none of which open
			// anything that must later close.
			if (m.group(2) == null || VOID.contains(m.group(2).toLowerCase()) || !m.group(4).isEmpty() && m.group(1).isEmpty())
			{
				continue;
			}
			if (m.group(1).isEmpty())
			{
				open.push(m.group(2));
				// Quoted values are replaced by '' first, so an = inside a value is not read as
				// another attribute. The names are the words just before each =.
				List<String> names = Pattern.compile("\\s([\\w-]+)=").matcher(m.group(3).replaceAll("'[^']*'|\"[^\"]*\"", "''")).results().map(r -> r.group(1)).toList();
				// A repeated attribute name makes the list longer than the set built from it.
				assertEquals(names.size(), Set.copyOf(names).size(), m.group());
			}
			else
			{
				// A closing tag must match the most recently opened one. poll returns null on an
				// empty stack, which then fails against the name.
				assertEquals(open.poll(), m.group(2), html);
			}
		}
		// Any element still open at the end fails the check.
		assertTrue(open.isEmpty(), html);
		return html;
	}

	@Test
	public void rootTreeAndRows()
	{
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);
		HtmlRoot root = HtmlHelper.getRoot("Title", out);
		root.addDisclaimer();
		// Setting id twice must leave one id attribute holding the last value, and the output
		// lists class first.
		root.addDiv().setAttribute("id", "a").setAttribute("class", "c").setAttribute("id", "b");
		root.print();
		String page = checkHtml(sw.toString());
		assertTrue(page.contains("<div class='c' id='b'>"), page);

		sw.getBuffer().setLength(0);
		HtmlHelper.openHtml1("Rows", out);
		HtmlHelper.openTable(List.of("a", "b"), out);
		HtmlFormatObject ifCell = new HtmlFormatObject();
		ifCell.setElementName("if");
		// Collects cells into rows of two columns with left alignment.
		RowCollector rows = new RowCollector(out, 2, "left");
		rows.addCell(new CellText("X > 1", ifCell));
		rows.write();
		// After a row holding an if cell, the next row's text moves one column right. The expected
		// fragment shows an empty first cell with border-top none, then Y.
		rows.addCell(new CellText("Y", null));
		rows.write();
		HtmlHelper.closeTable(out);
		HtmlHelper.closeHtml(out);
		out.flush();
		page = checkHtml(sw.toString());
		assertTrue(page.contains("<td  style=\"border-top: none\" align=\"left\" ></td><td  style=\"\" align=\"left\" >Y</td>"), page);
	}

	@Test
	public void formsPageIsClosed() throws Exception
	{
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "html-forms");
		Vertex module = graph.findOrCreateVertex(OntClass.MODULE, "SCREEN");
		module.setProperty(VertexProperty.DESIGNATION, "ui-view");
		Vertex type = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "MAP");
		type.setProperty(VertexProperty.CATEGORY, "user-interface");
		module.addEdge(OntProperty.CONTAINS, type);
		Vertex field = graph.findOrCreateVertex(OntClass.FIELD, "MAP.NAME");
		field.setProperty(VertexProperty.FIELD_LENGTH, 8);
		type.addEdge(OntProperty.DEFINES, field);
		Vertex label = graph.findOrCreateVertex(OntClass.FIELD, "MAP.LABEL");
		label.setProperty(VertexProperty.TEXT, "Name:");
		// The field's caption comes from the TEXT of the vertex it REFERENCES, as the Name: check
		// below shows.
		field.addEdge(OntProperty.REFERENCES, label);
		StringWriter sw = new StringWriter();
		Vector<FormParameters> params = new Vector<>();
		params.add(new FormParameters(0, 0));
		new HtmlFormsGenerator(new PrintWriter(sw), module, params).generate();
		String page = checkHtml(sw.toString());
		assertTrue(page.contains(">Name:</span>") && page.contains("name=\"MAP.NAME\""), page);
		// The page must end with the closing html tag, not only nest correctly.
		assertTrue(page.trim().endsWith("</html>"), page);
	}

	@Test
	public void screenMockup()
	{
		// The screen AST holds one zeile containing a textinhalt and a feldinhalt element.
		ASTElement screen = new ASTDocument("screen").getDocumentElement();
		ASTElement zeile = screen.createAndAppend("zeile");
		zeile.createAndAppend("textinhalt").setText("Kunde");
		zeile.createAndAppend("feldinhalt").setAttribute("snr", "20").setText("NR");
		StringWriter sw = new StringWriter();
		UiGenerator.buildUI(new PrintWriter(sw), screen, "S1", "Mask");
		String page = checkHtml(sw.toString());
		// The feldinhalt with snr 20 is expected to appear at left: 340 in the page.
		assertTrue(page.contains(">Kunde</div>") && page.contains("left: 340;") && page.contains(">NR</div>"), page);
	}
}
