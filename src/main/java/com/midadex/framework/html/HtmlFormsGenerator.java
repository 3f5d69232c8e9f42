/*
 * Writes one HTML page for a module vertex: a head with fixed CSS and per-box line styles, then a
 * body of absolutely positioned spans and inputs for the module's UI fields, then the closing
 * tags. generate opens the page with a single origin FormParameters (0,0). processHtmlBody then
 * loops over the constructor's FormParameters list and, for each module-to-compound-type edge, may
 * open a dialog head and then writes the fields through HtmlFragmentBuilder. The
 * _processUiElements set is shared across those loops, so each field vertex is emitted on the
 * first pass that reaches it. closeHtml closes the writer, so it must run last.
 */
package com.midadex.framework.html;

import com.midadex.framework.constants.HtmlNames;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.enumeration.ViewSelection;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.support.NullPrintWriter;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HtmlFormsGenerator implements HtmlNames {
	/**
	 * Produces the CSS, box divs and field markup for every pass; it keeps no state between calls.
	 */
	final HtmlFragmentBuilder _htmlFragmentBuilder = new HtmlFragmentBuilder();
	private final PrintWriter _out;
	/**
	 * Field vertices already emitted in the current body pass. It is cleared only at the start of
	 * processHtmlBody, not between layout entries or edges.
	 */
	private final VertexSet _processUiElements = new VertexSet();
	/**
	 * Layout offsets; processHtmlBody runs one canvas pass per entry for each compound-type edge.
	 */
	private final Vector<FormParameters> _FormParameters;
	private final Vertex _vertexModule;

	public HtmlFormsGenerator(PrintWriter out, Vertex vertexModule, Vector<FormParameters> FormParameterList) {
		_vertexModule = vertexModule;
		_out = out;
		_FormParameters = FormParameterList;
	}

	/**
	 * The head and box divs use only this local origin list, not _FormParameters. Boxes are
	 * therefore drawn once at offset (0,0), while fields are placed using the constructor's
	 * entries.
	 */
	public void generate() throws ParserConfigurationException, SAXException, IOException {
		Vector<FormParameters> FormParameterList = new Vector<FormParameters>();
		FormParameterList.add(new FormParameters(0, 0));
		generateHtmlDocument(_vertexModule, _out, FormParameterList);
		closeHtml(_out);
	}

	private void generateHtmlDocument(Vertex vertex, PrintWriter outView, Vector<FormParameters> FormParameterList)
			throws IOException {
		openHtml(outView, vertex, ViewSelection.MAIN_VIEW, null, FormParameterList);
		processHtmlBody(vertex, outView, FormParameterList);
	}

	public void processHtmlBody(Vertex vertex, PrintWriter outView, Vector<FormParameters> FormParameterList)
			throws IOException {
		_processUiElements.clear();
		for (Vertex dataContainer = vertex.getFirstVertex(OntProperty.NEXT_PARAMETER,
				OntClass.DATACONTAINER); dataContainer != null; dataContainer = dataContainer
						.getFirstVertex(OntProperty.NEXT_PARAMETER, OntClass.DATACONTAINER))
			;
		// Every iteration processes the same module canvas, because processCanvas receives the
		// module and not the edge target. After the first iteration has filled _processUiElements,
		// later iterations print only label references.
		for (FormParameters paramaters : _FormParameters) {
			for (Edge edge : vertex.getEdgeList(HtmlNames.MODULE_TO_COMPOUNDTYPE)) {
				findOrAddWriter(vertex, outView, FormParameterList, edge);

				// processCanvas writes to _out and never to this writer, so the NullPrintWriter
				// only fills the parameter.
				processCanvas(vertex, new NullPrintWriter(), paramaters);
			}
		}

	}

	/**
	 * For a target compound type that is not ui-composite and is designated ui-dialog, writes a
	 * full HTML head and body opening to _out (not outView), with that type as the only extra box.
	 * Label types and other designations write nothing.
	 */
	private void findOrAddWriter(Vertex vertex, PrintWriter outView, Vector<FormParameters> FormParameterList,
			Edge edge) throws IOException {
		Vertex vertexCompoundType = edge.getTargetVertex();
		if (!isUIComposite(vertexCompoundType)) {
			if (vertexCompoundType.testProperty(VertexProperty.DESIGNATION, "label")) {

			} else if (vertexCompoundType.testProperty(VertexProperty.DESIGNATION, "ui-dialog")) {
				openHtml(_out, vertex, ViewSelection.DIALOG, vertexCompoundType, FormParameterList);

			}
		}
	}

	/**
	 * Takes the FIELD vertices reachable from the module and skips those whose defining compound
	 * type is ui-ignore. For each remaining field it writes the referenced label, then the field
	 * itself getRepeatCount times, with p as the row offset.
	 */
	private void processCanvas(Vertex vertex, PrintWriter outLog, FormParameters FormParameters) throws IOException {
		VertexSet listUI = getUIElements(vertex);
		for (Vertex vertexUI : listUI) {
			Vertex vertexCompoundType = vertexUI.getFirstVertex(OntProperty.DEFINED_BY, OntClass.COMPOUNDTYPE);
			if (!this.isUIIgnore(vertexCompoundType)) {
				processLabelReference(vertexUI, _out, FormParameters);
				if (!_processUiElements.contains(vertexUI)) {
					// The field is added to the set inside the loop, so a table field of SIZE 3
					// prints rows at offsets 0, 1 and 2 before the contains check can block it on
					// a later pass.
					for (int p = 0; p < this.getRepeatCount(vertexUI); p++) {
						_processUiElements.add(vertexUI);
						_out.println(_htmlFragmentBuilder.processElement(vertexUI, p, FormParameters));
					}
				}
			}
		}
	}

	/**
	 * Writes the FIELD this element references at row offset 0. Nothing is written when there is
	 * no reference.
	 */
	private void processLabelReference(Vertex vertexUI, PrintWriter out, FormParameters FormParameters)
			throws IOException {
		final Vertex vertexLabel = vertexUI.getFirstVertex(OntProperty.REFERENCES, OntClass.FIELD);
		if (vertexLabel != null) {
			out.println(_htmlFragmentBuilder.processElement(vertexLabel, 0, FormParameters));
		}
	}

	/**
	 * The default is 1 row. For a field defined by a ui-table compound type, the type's SIZE is
	 * used, so SIZE 4 prints four rows. A SIZE of 0 becomes 1 and is logged as a warning.
	 */
	private int getRepeatCount(Vertex vertexUI) {
		int result = 1;
		final Vertex vertexCompountType = vertexUI.getFirstVertex(OntProperty.DEFINED_BY, OntClass.COMPOUNDTYPE);
		if (vertexCompountType != null) {
			if (isUITable(vertexCompountType)) {
				result = vertexCompountType.getIntegerProperty(VertexProperty.SIZE);
				if (result == 0) {
					CoreLogger.warning("getRepeatCount/Reapeat Count is zero : " + vertexUI.getName());
					result = 1;
				}
			}
		}
		return result;
	}

	/**
	 * Sort key is ROW*1000+COLUMN, with missing values counted as 0. Row 2 column 5 gives 2005,
	 * which sorts before row 3 column 0 at 3000. A column of 1000 or more would overlap into the
	 * next row.
	 */
	private void sortUIList(Vector<Vertex> listUI) {
		Collections.sort(listUI, new Comparator<Vertex>() {
			@Override
			public int compare(Vertex o1, Vertex o2) {
				Integer p1 = 1000 * getValue(o1, VertexProperty.ROW) + getValue(o1, VertexProperty.COLUMN);
				Integer p2 = 1000 * getValue(o2, VertexProperty.ROW) + getValue(o2, VertexProperty.COLUMN);

				return p1.compareTo(p2);
			}

			private int getValue(Vertex vertex, VertexProperty prop) {
				int result = 0;
				String value = vertex.getProperty(prop);
				if (value != null) {
					result = IntegerUtilities.getValue(value);
				}
				return result;
			}
		});
	}

	/**
	 * Walks the graph from the module, following only the edges chosen in getRelatonships; the
	 * walker never stops early. It then keeps, in walker order, the FIELD vertices that are not
	 * designated ui-ignore.
	 */
	private VertexSet getUIElements(Vertex vertex) {
		final VertexSet listUI = new VertexSet();
		final VertexWalker walker = new VertexWalker(new AbstractVertexWalkSelector() {

			@Override
			public void setStack(WalkerContent stackWrapper) {
			}

			@Override
			public VertexWalkerStatus setWalkerStatus(Vertex vertex) {
				return VertexWalkerStatus.CONTINUE;

			}

			@Override
			public Edge[] getRelatonships(Vertex vertexCurrent)
					throws ClassNotFoundException, IOException {
				Vector<Edge> list = new Vector<Edge>();

				// A ui-view module leads to its compound types. A user-interface or label compound
				// type leads to its defined fields. Every other vertex yields no edges, so fields
				// are leaves.
				if (vertexCurrent.getType() == OntClass.MODULE) {
					if (vertexCurrent.testProperty(VertexProperty.DESIGNATION, "ui-view")) {
						for (Edge edge : vertexCurrent.getEdgeList(HtmlNames.MODULE_TO_COMPOUNDTYPE)) {

							list.add(edge);
						}
					}
				} else if (vertexCurrent.getType() == OntClass.COMPOUNDTYPE) {
					if (vertexCurrent.testProperty(VertexProperty.CATEGORY, "user-interface")) {
						for (Edge edge : vertexCurrent.getEdges(OntProperty.DEFINES, OntClass.FIELD)) {

							list.add(edge);
						}

					} else {
						if (vertexCurrent.testProperty(VertexProperty.DESIGNATION, "label")) {
							for (Edge edge : vertexCurrent.getEdges(OntProperty.DEFINES, OntClass.FIELD)) {

								list.add(edge);
							}

						}
					}
				}
				return list.toArray(new Edge[0]);
			}

		}, vertex);
		for (Vertex vertexUI : walker.getVertices()) {
			if (vertexUI.getType() == OntClass.FIELD) {
				if (!vertexUI.testProperty(VertexProperty.DESIGNATION, "ui-ignore")) {
					listUI.add(vertexUI);
				}

			}
		}
		return listUI;
	}

	/**
	 * Closes the form, body and html tags that openHtml leaves open, then closes the writer;
	 * nothing can be written afterwards.
	 */
	public synchronized void closeHtml(PrintWriter out) {
		out.println("        </form>");

		out.println("        </body>");
		out.println("    </html>");
		out.close();
		out.close();
	}

	/**
	 * Writes the document start, with the title taken from the vertex base name, the fixed and
	 * tooltip CSS, and a line-box CSS block per FormParameters for the vertex and each composite.
	 * It then writes the matching box divs in the same nested order and leaves <form> open for
	 * closeHtml.
	 */
	public void openHtml(PrintWriter out, Vertex vertex, ViewSelection selection, Vertex vertexCompoundType,
			Vector<FormParameters> FormParameterList) {
		out.println("<html>");
		out.println("<head>");
		out.println("    <title>" + vertex.getBaseName() + "</title>");
		out.println("    ");
		out.println("    <style type=\"text/css\">");
		out.println("        * {");
		out.println("        z-index: 2;");
		out.println("    }");
		out.println("        div {");
		out.println("        position: absolute;");
		out.println("                z-index: 1;");
		out.println("        }");
		out.println("        span, input, select {");
		out.println("    display: block;");
		out.println("    position: absolute;");
		out.println("    width: auto;");
		out.println("    height: auto;");
		out.println("    white-space: nowrap;");
		out.println("    background-color: #fff;");
		out.println("        }");
		addCssTooltip(out);
		// Computed once and reused, so the CSS blocks and the divs cover the same vertices.
		VertexSet list = getCompositeList(vertex, selection, vertexCompoundType);
		for (FormParameters FormParameter : FormParameterList) {
			out.println(_htmlFragmentBuilder.buildBoxCSS(vertex, FormParameter));
			for (Vertex vertexComposite : list) {
				out.println(_htmlFragmentBuilder.buildBoxCSS(vertexComposite, FormParameter));
			}
		}
		out.println("        </style>");
		out.println("    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		out.println("    </head>");
		out.println("    ");
		out.println("        <body>");
		for (FormParameters FormParameter : FormParameterList) {
			out.println(_htmlFragmentBuilder.buildBoxDiv(vertex, FormParameter));
			for (Vertex vertexComposite : list) {
				out.println(_htmlFragmentBuilder.buildBoxDiv(vertexComposite, FormParameter));
			}
		}

		out.println("        <form>");

	}

	/**
	 * MAIN_VIEW gives the module's ui-composite, non-ignored compound types, and DIALOG gives only
	 * the passed dialog type. Any other selection gives an empty set, so only the vertex's own box
	 * is drawn.
	 */
	private VertexSet getCompositeList(Vertex vertex, ViewSelection selection, Vertex vertexCompoundType) {
		final VertexSet list = new VertexSet();
		if (selection == ViewSelection.MAIN_VIEW) {
			for (Edge edge : vertex.getEdgeList(HtmlNames.MODULE_TO_COMPOUNDTYPE)) {
				Vertex vertexComposite = edge.getTargetVertex();
				if (isUIComposite(vertexComposite) && !isUIIgnore(vertexComposite)) {
					list.add(vertexComposite);
				}
			}
		} else if (selection == ViewSelection.DIALOG) {
			list.add(vertexCompoundType);

		}
		return list;
	}

	/**
	 * Static CSS: a hover tooltip for input.info, the body font, and the generic line, vertical
	 * and horizontal classes with #line1 and #line2.
	 */
	private void addCssTooltip(PrintWriter out) {
		out.println("input.info{");
		out.println("position:relative; /*this is the key*/");
		out.println("z-index:24; background-color:#ccc;");
		out.println("color:#000;");
		out.println("text-decoration:none}");
		out.println("");
		out.println("input.info:hover{z-index:25; background-color:#ff0}");
		out.println("");
		out.println("input.info span{display: none}");
		out.println("");
		out.println("input.info:hover span{ /*the span will display just on :hover state*/");
		out.println("    display:block;");
		out.println("    position:absolute;");
		out.println("    top:2em; left:2em; width:15em; height:15em;");
		out.println("    border:1px solid #0cf;");
		out.println("    background-color:#cff; color:#000;");
		out.println("    text-align: center}");
		out.println("   body");
		out.println("      {");
		out.println("      font-family:\"courier new\";");
		out.println("      font-size: 20px;");
		out.println("      }");
		out.println("    .line {");
		out.println("          position: absolute;");
		out.println("          background-color: #FF0000;");
		out.println("            }");
		out.println("    .vertical { ");
		out.println("           width: 2px;");
		out.println("               height: 500px;");
		out.println("            }");
		out.println("    .horizontal {");
		out.println("               width: 500px;");
		out.println("               height: 2px;");
		out.println("            }");
		out.println("     #line1 {");
		out.println("               top: 10px;");
		out.println("               left: 10px;");
		out.println("            }");
		out.println("    #line2 {");
		out.println("               top: 10px;");
		out.println("               left: 10px;");
		out.println("            }");

	}

	private boolean isUIView(Vertex vertex) {
		return vertex.testProperty(VertexProperty.DESIGNATION, "ui-view");
	}

	private boolean isUIIgnore(Vertex vertex) {
		return vertex.testProperty(VertexProperty.DESIGNATION, "ui-ignore");
	}

	private boolean isUITable(Vertex vertexCompountType) {
		return vertexCompountType.testProperty(VertexProperty.DESIGNATION, "ui-table");
	}

	private boolean isUIComposite(Vertex vertexComposite) {
		return vertexComposite.testProperty(VertexProperty.DESIGNATION, "ui-composite");
	}

}
