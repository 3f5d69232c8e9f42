/*
 * Renders a parsed program tree as HTML pages that show each statement as pseudo-code in an
 * indented table. buildCode writes one page for the whole tree, an index of transfer targets
 * sorted by description, and one page per transfer target built from a copy of that subtree.
 * walkAndBuildCode recurses through the tree, choosing a renderer by element name. Each renderer
 * writes one or more table rows through the paired openRow and closeRow. Assignments and
 * conditionals are recorded in a per-page tracer, and return, try, loop and block closing are
 * handed to the output adapter. Subclasses supply the title map and the expression translation.
 */
package com.midadex.framework.generation;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.code.EceTranslationTable;
import com.midadex.framework.code.NameTranslator;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.EncodingType;
import com.midadex.framework.enumeration.VariableResolution;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.ssa.SingleStaticAssignmentTracer;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public abstract class CodeGenerator implements CoreConstants {
	/**
	 * Shared by all instances and fixed to PROGRAM_TEXT; getVariableText resolves every lhs and
	 * rhs with it, whatever display type the caller passes.
	 */
	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
	private final ASTDocument ast;
	private final ITaskSupport support;
	/**
	 * Adapter that writes the rows for return statements, try/catch openings and loop openings,
	 * and the closing of each if, try and loop block.
	 */
	private final CodeOutputAdapter codeGenerator;

	/**
	 * The three collaborators are stored as given and are not checked for null.
	 */
	public CodeGenerator(ASTDocument ast, CodeOutputAdapter codeGenerator, ITaskSupport support) {
		super();
		this.ast = ast;
		this.codeGenerator = codeGenerator;
		this.support = support;
	}

	/** Generate the full module page, the index and one page per transfer target */
	public void buildCode() throws IOException {
		// Normalized graph
		Graph graphNormalized = VertexFactory.getInstance().createGraph(
		VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX,
				"rpg");
		// One graph and one map serve the full-module page and every per-target page below, so
		// each page's tracer is built over the same graph.
		Map<String, String> mapDesignation = new HashMap<String, String>();

		// The full module goes to the "target-java" writer, the index goes to the default writer,
		// and each target page goes to a "target-html" writer named after that target.
		PrintWriter out = support.getSupplementalPrintWriter("target-java");
		generateHtml(ast, graphNormalized, mapDesignation, out, "Full Module : " + support.getName());
		String brTitle = "Business Rule Candidates from " + support.getName();
		createIndex(brTitle);
		// Each target is deep-copied (the true argument) under a fresh "result" root, so its page
		// renders only that subtree. The "result" root is also in showMissingMapping's skip list,
		// so it never produces an UNPROCESSED row.
		for (ASTElement elem : ast.getDescendantsOrSelf("transfer-target")) {
			ASTDocument subAst = new ASTDocument("result");
			ASTElement elemImport = subAst.getDocumentElement().importElement(elem, true);
			subAst.getDocumentElement().appendChild(elemImport);
			String methodName = elem.getAttribute("text").trim();
			PrintWriter outMethod = support.getNamedSupplementalPrintWriter("target-html", methodName);
			// The title lookup uses the trimmed, upper-cased name. With no entry, the page title
			// is the bare name, without the " - description" suffix.
			String description = getMapTitles().get(methodName.trim().toUpperCase());
			if (description != null) {
				generateHtml(subAst, graphNormalized, mapDesignation, outMethod, methodName + " - " + description);
			} else {
				generateHtml(subAst, graphNormalized, mapDesignation, outMethod, methodName);
			}
		}
	}

	/** Method descriptions keyed by method name */
	protected abstract Map<String, String> getMapTitles();

	/** Build the index HTML */
	private void createIndex(String brTitle) throws IOException {
		PrintWriter out = support.getPrintWriter();
		out.println("<html>");
		out.println("<h1 align='center'>" + brTitle + "</h1>");
		out.println("<ul>");
		// Keyed by the final description, so the index lists entries in ascending string order of
		// that text. If two targets produce the same description, the later one replaces the
		// earlier in the map and only one link remains.
		SortedMap<String, String> candidate = new TreeMap<String, String>();
		for (ASTElement elem : ast.getDescendantsOrSelf("transfer-target")) {
			String name = elem.getAttribute("text").trim();
			String finalDescription = getFinalDescription(name);
			candidate.put(finalDescription, name);
		}
		for (String desc : candidate.keySet()) {
			// Each link points to the target name plus ".html". processExecutableIdentifier builds
			// its links to the same file name.
			out.println("<li><a href='" + candidate.get(desc) + ".html" + "'>" + desc + "</a></li>");
		}
		out.println("</ul>");
		provisionalResultsHtml(out);
		out.println("</html>");
	}

	/**
	 * Turns a target name into its index label. Example: title "Subroutine to compute tax/vat" for
	 * name CALCTAX loses "Subroutine" and then "to ", becoming "compute tax/vat". The slash then
	 * becomes " / ", the text is passed to StringUtilities.toTitleCase, and " (CALCTAX)" is
	 * appended. A missing title gives "Unknown (name)".
	 */
	public String getFinalDescription(String name) {
		String description = getMapTitles().get(name.toUpperCase());
		if (description == null) {
			description = "Unknown";
		}
		// Strip leading words such as "Subroutine", "Procedure" or "to"
		while (description.startsWith("Subroutine") || description.startsWith("Procedure") || description.startsWith("to ")) {
			// When no space follows, substringAfter returns an empty string. The empty string
			// matches none of the prefixes, so the loop always ends.
			description = StringUtils.substringAfter(description, " ").trim();
		}
		String finalDescription = StringUtilities.toTitleCase(description.replace("/", " / ")) + " (" + name + ")";
		return finalDescription;
	}

	/** Generate module HTML */
	private void generateHtml(ASTDocument ast, Graph graphNormalized, Map<String, String> mapDesignation, PrintWriter out, String title) {
		List<Vertex> fullList = new ArrayList<Vertex>();

		out.println("<html>");
		out.println("<head>");
		out.println("<script>");
		out.println("function goBack() {");
		out.println("  window.history.back()");
		out.println("}");
		out.println("</script>");
		out.println("</head>");
		out.println("<body>");
		// The button steps back through browser history, so the page does not depend on where it
		// was opened from.
		out.println("<button onclick=\"goBack()\">Go Back</button>");

		out.println("<h1 align='center'>" + title + "</h1>");
		out.println("<table  width='100%'>");
		// A new tracer is made for each page. Assignments and branch conditions found during the
		// walk below are recorded into it.
		SingleStaticAssignmentTracer trace = new SingleStaticAssignmentTracer(graphNormalized);
		// Ten spaces of base indent. Every nested level adds four or eight more, and openRow turns
		// them into &nbsp; entities.
		walkAndBuildCode(ast.getDocumentElement(), out, "          ", trace, mapDesignation, fullList, DisplayType.PROGRAM_TEXT);
		out.println("</table>");
		provisionalResultsHtml(out);
		out.println("</html>");
	}

	private void provisionalResultsHtml(PrintWriter out) {
		out.println("<h5 align='center'>Provisional Results Not Yet Fully Validated</h5>");
	}

	/** Walk and build code */
	public void walkAndBuildCode(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType displayType) {
		// A null element or a throw produces no output, and none of its children are visited.
		if (elem == null || elem.testName("throw")) {
			return;
		}
		if (elem.testName("stop-run")) {
			openRow(outHtml, indent, elem);
			outHtml.print("Stop Run");
			closeRow(outHtml);
		} else if (elem.testName("move", "eq-assign", "plus-eq-assign")) {
			processAssignment(elem, outHtml, indent, mapDesignation, displayType, tracer);
		} else if (elem.testName("add")) {
			processAdd(elem, outHtml, indent, mapDesignation, displayType);
		} else if (elem.testName("sub", "subtract")) {
			processSubstract(elem, outHtml, indent, mapDesignation, displayType);
		} else if (elem.testName("compute")) {
			// Only the first child of compute is rendered, at the same indent as the compute
			// itself.
			walkAndBuildCode(elem.getFirstChild(), outHtml, indent, tracer, mapDesignation, fullList, displayType);
		} else if (elem.testName("evaluate")) {
			processCase(elem, outHtml, indent, tracer, mapDesignation, fullList, displayType);
		} else if (elem.testName("return")) {
			codeGenerator.processReturn(elem, outHtml, indent, tracer, displayType);
		} else if (elem.testName("accept")) {
			processAccept(elem, outHtml, indent, tracer);
		} else if (elem.testName("try")) {
			processTry(elem, outHtml, indent, tracer, mapDesignation, fullList, displayType);
		} else if (elem.testName("if", "else-if", "case", "while", "when", "until", "do", "do-while")) {
			processIf(elem, outHtml, indent, tracer, mapDesignation, fullList, displayType);
		} else if (elem.testName("for", "while")) {
			processLoop(elem, outHtml, indent, tracer, mapDesignation, fullList, displayType);
		} else if (elem.testName("display")) {
			processDisplay(elem, outHtml, indent);
		} else if (elem.testName("goto")) {
			processGoTo(elem, outHtml, indent);
		} else if (elem.testName("inspect")) {
			processInspect(elem, outHtml, indent, tracer);
		} else if (elem.testName("continue")) {
			openRow(outHtml, indent, elem);
			outHtml.println("Continue ");
			closeRow(outHtml);
		} else if (elem.testName("break")) {
			openRow(outHtml, indent, elem);
			outHtml.println("Break ");
			closeRow(outHtml);
		} else if (elem.testName("otherwise")) {
			openRow(outHtml, indent, elem);
			outHtml.println("Otherwise {");
			closeRow(outHtml);
			for (ASTElement child : elem.getChildren()) {
				walkAndBuildCode(child, outHtml, indent + "    ", tracer, mapDesignation, fullList, displayType);
			}
			openRow(outHtml, indent, elem);
			outHtml.println("}");
			closeRow(outHtml);
		} else if (elem.testName("select")) {
			openRow(outHtml, indent, elem);
			outHtml.println("Select {");
			closeRow(outHtml);
			for (ASTElement child : elem.getChildren()) {
				walkAndBuildCode(child, outHtml, indent + "    ", tracer, mapDesignation, fullList, displayType);
			}
			openRow(outHtml, indent, elem);
			outHtml.println("}");
			closeRow(outHtml);
		} else if (elem.testName("exec-sql")) {
			processExecSql(elem, outHtml, indent, tracer);
		} else if (elem.testName("initialize")) {
			processInitialize(elem, outHtml, indent, tracer, displayType);
		} else if (elem.testName("executable-identifier")) {
			processExecutableIdentifier(elem, outHtml, indent, displayType);
		} else if (elem.testName("dot")) {
			processDot(elem, outHtml, indent, displayType);
		} else if (elem.testName("transfer-target", "function")) {
			processTransferTarget(elem, outHtml, indent, displayType);

			List<ASTElement> childElements = elem.getChildren();
			for (ASTElement child : childElements) {
				walkAndBuildCode(child, outHtml, indent + "        ", tracer, mapDesignation, fullList, displayType);
			}
			openRow(outHtml, indent + "    ", elem);
			outHtml.print("}");
			closeRow(outHtml);
		} else if (elem.testName("call")) {
			processCall(elem, outHtml, indent, displayType);
		} else {
			// Names not handled above get an UNPROCESSED row unless they are the root. Their
			// children are still walked at four extra spaces, so wrapper elements pass their
			// contents through.
			if (!elem.testName(ROOT)) {
				showMissingMapping(elem, outHtml, tracer);
			}

			List<ASTElement> childElements = elem.getChildren();
			for (ASTElement child : childElements) {
				walkAndBuildCode(child, outHtml, indent + "    ", tracer, mapDesignation, fullList, displayType);
			}
		}
	}

	/** Process transfer target */
	private void processTransferTarget(ASTElement elem, PrintWriter outHtml, String indent, DisplayType displayType) {
		openRow(outHtml, indent, elem);
		outHtml.print("Method Definition ");
		// The static overload prints the name as a link to its page, followed by the argument
		// list.
		processExecutableIdentifier(elem, outHtml, displayType);
		outHtml.print("{");
		closeRow(outHtml);
	}

	/** Process executable identifier */
	private void processExecutableIdentifier(ASTElement elem, PrintWriter outHtml, String indent, DisplayType displayType) {
		openRow(outHtml, indent, elem);
		outHtml.print("Call ");
		processExecutableIdentifier(elem, outHtml, displayType);
		closeRow(outHtml);
	}

	/** Process dot expression */
	private void processDot(ASTElement elem, PrintWriter outHtml, String indent, DisplayType displayType) {
		openRow(outHtml, indent, elem);
		// This local config shadows the static field and uses the caller's display type.
		TreeResolverConfig trc = new TreeResolverConfig(displayType);
		outHtml.print(elem.resolveBinaryTree(trc));
		closeRow(outHtml);
	}

	/** Process subroutine call */
	private void processCall(ASTElement elem, PrintWriter outHtml, String indent, DisplayType displayType) {
		openRow(outHtml, indent, elem);
		outHtml.print("Call ");
		// The first child holds the called name, and its "using" child holds the arguments. With
		// no first child, the row holds only "Call ".
		ASTElement name = elem.getFirstChild();
		if (name != null) {
			outHtml.print(name.getAttribute("text"));
			outHtml.print("(");
			ASTElement using = name.getFirstChild("using");
			if (using != null) {
				// Arguments are joined with ", " only between items, so one argument prints with
				// no separator.
				StringBuffer sb = new StringBuffer();
				for (ASTElement param : using.getChildren()) {
					if (sb.length() != 0) {
						sb.append(", ");
					}
					TreeResolverConfig trc = new TreeResolverConfig(displayType);
					sb.append(param.resolveBinaryTree(trc));
				}
				outHtml.print(sb.toString());
			}
			outHtml.println(")");
		}
		closeRow(outHtml);
	}

	/** Process assignment statements */
	private void processAssignment(ASTElement elem, PrintWriter outHtml, String indent, Map<String, String> mapDesignation,
			DisplayType displayType, SingleStaticAssignmentTracer tracer) {
		String lhsText = getVariableText(elem, "lhs", mapDesignation, displayType);
		String rhsText = getVariableText(elem, "rhs", mapDesignation, displayType);
		// An empty or blank right side is shown as "[...]", so the row never reads "To" followed
		// by nothing.
		if (rhsText.trim().isEmpty()) {
			rhsText = "[...]";
		}
		openRow(outHtml, indent, elem);
		outHtml.print("Set ");
		// Both sides pass through the subclass translation with HTML encoding, and the ORIGINAL
		// term is printed. Add and subtract rows print their text without this step.
		CodeItem translateLHS = translateText(lhsText, EncodingType.HTML_ENCODING);
		outHtml.print(translateLHS.getTerm(VariableResolution.ORIGINAL));
		outHtml.print(" To  ");
		CodeItem translateRHS = translateText(rhsText, EncodingType.HTML_ENCODING);
		outHtml.print(translateRHS.getTerm(VariableResolution.ORIGINAL));
		// The assignment is recorded in the tracer before the row is closed, so every rendered
		// assignment is added to the page's trace.
		tracer.addAssignment(elem);
		closeRow(outHtml);
	}

	/** Translate the expression */
	protected abstract CodeItem translateText(String text, EncodingType encodingType);

	/** Process add statements */
	private void processAdd(ASTElement elem, PrintWriter outHtml, String indent, Map<String, String> mapDesignation, DisplayType displayType) {
		// The operands are printed in reverse order. For lhs TOTAL and rhs 5, the row reads "Add 5
		// To  TOTAL".
		String lhsText = getVariableText(elem, "lhs", mapDesignation, displayType);
		String rhsText = getVariableText(elem, "rhs", mapDesignation, displayType);
		openRow(outHtml, indent, elem);
		outHtml.print("Add ");
		outHtml.print(rhsText);
		outHtml.print(" To  ");
		outHtml.print(lhsText);
		closeRow(outHtml);
	}

	/** Process subtract statements */
	private void processSubstract(ASTElement elem, PrintWriter outHtml, String indent, Map<String, String> mapDesignation, DisplayType displayType) {
		String lhsText = getVariableText(elem, "lhs", mapDesignation, displayType);
		String rhsText = getVariableText(elem, "rhs", mapDesignation, displayType);
		openRow(outHtml, indent, elem);
		outHtml.print("Subtract ");
		outHtml.print(rhsText);
		outHtml.print(" From  ");
		outHtml.print(lhsText);
		closeRow(outHtml);
	}

	/** Process accept statements */
	private void processAccept(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer) {
		// Only accepts from date or time are mapped. Their line is printed with the raw indent and
		// no row markup, unlike the other renderers.
		ASTElement from = elem.getFirstChild("from");
		if (from != null) {
			if (from.hasChild("date")) {
				// The value shown is the text attribute of the accept's first child.
				outHtml.println(indent + "Set $Date To " + elem.getFirstChild().getAttribute("text"));
			} else if (from.hasChild("time")) {
				outHtml.println(indent + "Set $Time To " + elem.getFirstChild().getAttribute("text"));
			} else {
				showMissingMapping(elem, outHtml, tracer);
			}
		} else {
			showMissingMapping(elem, outHtml, tracer);
		}
	}

	/** Process Exec SQL statements */
	private void processExecSql(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer) {
		openRow(outHtml, indent, elem);
		outHtml.print("Execute SQL Command  ");
		ASTElement name = elem.getFirstChild();
		if (name == null) {
			showMissingMapping(elem, outHtml, tracer);
		} else if (name.testName("sql-select")) {
			// The SQL text comes from the comment attribute, not from the child. For example,
			// "exec sql  select a from t end-exec" is normalized to "EXEC SQL SELECT A FROM T
			// END-EXEC". Cutting out the text between the two markers leaves " SELECT A FROM T ",
			// which is printed.
			String text = StringUtils.normalizeSpace(elem.getAttribute("comment").toUpperCase());
			if (text.startsWith("EXEC SQL") && text.contains("END-EXEC")) {
				text = StringUtils.substringBefore(StringUtils.substringAfter(text, "EXEC SQL"), "END-EXEC");
				if (!text.isEmpty()) {
					outHtml.print(" " + text);
				} else {
					showMissingMapping(elem, outHtml, tracer);
				}
			} else {
				showMissingMapping(elem, outHtml, tracer);
			}
		} else {
			outHtml.print(name.getAttribute("text"));
		}
		closeRow(outHtml);
	}

	/** Process initialize statements */
	private void processInitialize(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer, DisplayType type) {
		// Each "item" child with a first child gets its own Initialize row. Without items, the
		// first child's text attribute is used. With no children at all, an UNPROCESSED row is
		// written.
		if (elem.hasChild("item")) {
			for (ASTElement item : elem.getChildren("item")) {
				ASTElement var = item.getFirstChild();
				if (var != null) {
					openRow(outHtml, indent, elem);
					outHtml.print("Initialize ");
					TreeResolverConfig trc = new TreeResolverConfig(type);
					outHtml.print(var.resolveBinaryTree(trc));
					closeRow(outHtml);
				}
			}
		} else if (elem.hasChild()) {
			ASTElement name = elem.getFirstChild();
			if (name != null) {
				openRow(outHtml, indent, elem);
				outHtml.print("Initialize ");
				outHtml.print(name.getAttribute("text"));
				closeRow(outHtml);
			}
		} else {
			showMissingMapping(elem, outHtml, tracer);
		}
	}

	/** Get variable text */
	private static String getVariableText(ASTElement elem, String type, Map<String, String> mapDesignation, DisplayType displayType) {
		// Only the last child of the named side is resolved. A missing side, or a side with no
		// children, yields an empty string.
		ASTElement side = elem.getFirstChild(type);
		String lhsText;
		if (side != null) {
			if (side.hasChild()) {
				lhsText = side.getLastChild().resolveBinaryTree(trc);
			} else {
				lhsText = "";
			}
		} else {
			lhsText = "";
		}
		return getVariableDesignation(mapDesignation, lhsText);
	}

	/** Process display statements */
	private void processDisplay(ASTElement elem, PrintWriter outHtml, String indent) {
		openRow(outHtml, indent, elem);
		outHtml.print("Show Message ");
		ASTElement upon = elem.getFirstChild("upon");
		ASTElement traget = null;
		if (upon != null) {
			outHtml.print("On ");
			// When upon has no children, its target is taken from the following sibling. Upon and
			// that sibling are left out of the operand loop below, and the tree being walked is
			// not changed.
			traget = upon.hasChild() ? upon.getFirstChild() : upon.getNext();
			if (traget != null) {
				outHtml.print(traget.getAttribute("text"));
			}
		}
		List<ASTElement> childElements = new ArrayList<ASTElement>(elem.getChildren());
		if (upon != null) {
			if (!upon.hasChild()) {
				childElements.remove(traget);
			}
			childElements.remove(upon);
		}
		// The first operand gets a leading space and later ones get " + ". For operands A and B
		// the row ends " A + B". The test uses equals against the first list entry.
		for (ASTElement name : childElements) {
			if (!childElements.get(0).equals(name)) {
				outHtml.print(" + ");
			} else {
				outHtml.print(" ");
			}
			outHtml.print(name.getAttribute("text"));
		}
		closeRow(outHtml);
	}

	/** Process GoTo statements */
	private void processGoTo(ASTElement elem, PrintWriter outHtml, String indent) {
		// A goto is shown as a call to an in-page anchor, followed by a separate "return" row.
		openRow(outHtml, indent, elem);
		outHtml.print("Call ");
		ASTElement name = elem.getFirstChild();
		String target;
		if (name != null) {
			target = name.getAttribute("text");
		} else {
			target = elem.getAttribute("text");
		}
		outHtml.print("<a href='#" + target + "'>" + target + "</a>");
		closeRow(outHtml);

		openRow(outHtml, indent, elem);
		outHtml.println("return");
		closeRow(outHtml);
	}

	/** Process INSPECT statements */
	private void processInspect(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer) {
		ASTElement by = elem.getFirstChild("by");
		// All three checks must hold before anything is read. For INSPECT X REPLACING LEADING "0"
		// BY " ", the row reads Replace Leading, the sibling after replacing-leading, By, the
		// first child of by, IN, and the inspect's first child.
		if (elem.hasChild("replacing-leading") && elem.hasChild("by") && by.hasChild()) {
			openRow(outHtml, indent, elem);
			outHtml.print("Replace Leading ");
			ASTElement replaceLeading = elem.getFirstChild("replacing-leading");
			ASTElement del = replaceLeading.getNext();
			if (del == null) {
				showMissingMapping(elem, outHtml, tracer);
			} else {
				outHtml.print(del.getAttribute("text"));
				outHtml.print(" By " + by.getFirstChild().getAttribute("text"));
			}
			outHtml.print(" IN ");
			outHtml.print(elem.getFirstChild().getAttribute("text"));

			closeRow(outHtml);
		} else {
			showMissingMapping(elem, outHtml, tracer);
		}
	}

	/** Show vertex with missing mappings */
	private void showMissingMapping(ASTElement elem, PrintWriter outHtml, SingleStaticAssignmentTracer tracer) {
		// Structural and punctuation element names are silently skipped, because their content is
		// shown by their parent or their children.
		if (!elem.testName("label", "then", "else", "entry", "parameter-list", "property-list", "section", "result", "body", "parameter",
				"identifier", "left-parens", "item", "unknown-character", "string", "on", "question", "colon")) {
			// The row uses an empty indent and shows the element name and its comment attribute,
			// so every unmapped element stands out at the left edge.
			openRow(outHtml, "", elem);
			outHtml.println("UNPROCESSED : " + elem.getName() + " :: " + elem.getAttribute("comment"));
			closeRow(outHtml);
		}
	}

	/** Process Executable Identifier */
	private static void processExecutableIdentifier(ASTElement elem, PrintWriter outHtml, DisplayType type) {
		String target = elem.getAttribute("text");
		outHtml.print("<a href='" + target + ".html'>" + target + "</a>");
		outHtml.print("(");
		// Only children named "parameter" are listed. The first gets a leading space and the rest
		// get ", ".
		List<ASTElement> childElements = elem.getChildren("parameter");
		for (ASTElement param : childElements) {
			if (!childElements.get(0).equals(param)) {
				outHtml.print(", ");
			} else {
				outHtml.print(" ");
			}
			if (param.testName("executable-identifier")) {
				processExecutableIdentifier(param, outHtml, type);
			} else {
				TreeResolverConfig trc = new TreeResolverConfig(type);
				outHtml.print(param.resolveBinaryTree(trc));
			}
		}
		outHtml.print(")");
	}

	/** Process EVALUATE statements */
	private void processCase(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType type) {
		// Only "case" children are walked. The walk sends each one to processIf, which renders it
		// as its own branch block.
		for (ASTElement child : elem.getChildren("case")) {
			walkAndBuildCode(child, outHtml, indent + "    ", tracer, mapDesignation, fullList, type);
		}
	}

	/** Process IF statements */
	private void processIf(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer, Map<String, String> mapDesignation,
			List<Vertex> fullList, DisplayType type) {
		// The main condition comes first. Each else-if child follows with a "} else if" header,
		// and the else child follows only when it has children. The adapter's endCodeBlock then
		// closes the block.
		processBranchCondition(elem.getName(), elem, outHtml, indent, tracer, mapDesignation, fullList, type);
		for (ASTElement elseIf : elem.getChildren("else-if")) {
			processBranchCondition("} else if", elseIf, outHtml, indent, tracer, mapDesignation, fullList, type);
		}
		if (elem.hasChild("else") && elem.getFirstChild("else").hasChild()) {
			openRow(outHtml, indent, elem);
			outHtml.print("} else {");
			closeRow(outHtml);
			walkAndBuildCode(elem.getFirstChild("else"), outHtml, indent + "    ", tracer, mapDesignation, fullList, type);
		}
		tracer.addConditional(elem);
		codeGenerator.endCodeBlock(elem, outHtml, indent);
	}

	/** Process branch conditions */
	private void processBranchCondition(String name, ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType type) {
		// The branch is recorded in the tracer before its header row is written. The condition
		// text comes from the "condition" child.
		tracer.addConditional(elem);
		String condition = getConditionText(elem, type);
		openRow(outHtml, indent, elem);
		outHtml.print(name + " ");
		outHtml.print(getVariableDesignation(mapDesignation, condition));
		outHtml.print(" {");
		closeRow(outHtml);
		// With no "then" child, the walk receives null and writes nothing.
		walkAndBuildCode(elem.getFirstChild("then"), outHtml, indent + "    ", tracer, mapDesignation, fullList, type);
	}

	/** Process TRY/CATCH statements */
	private void processTry(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType type) {
		// The adapter opens the try. The body is walked four spaces deeper, and a catch header and
		// catch rows follow only when a catch child exists and has children.
		codeGenerator.openTry(elem, outHtml, indent, tracer, mapDesignation, fullList, type);
		walkAndBuildCode(elem.getFirstChild("body"), outHtml, indent + "    ", tracer, mapDesignation, fullList, type);

		if (elem.hasChild("catch") && elem.getFirstChild("catch").hasChild()) {
			codeGenerator.addCatch(elem, outHtml, indent);
			walkAndBuildCode(elem.getFirstChild("catch"), outHtml, indent + "    ", tracer, mapDesignation, fullList, type);
		}
		codeGenerator.endCodeBlock(elem, outHtml, indent);
	}

	/** Process loop statements */
	private void processLoop(ASTElement elem, PrintWriter outHtml, String indent, SingleStaticAssignmentTracer tracer,
			Map<String, String> mapDesignation, List<Vertex> fullList, DisplayType displayType) {
		codeGenerator.openLoop(elem, outHtml, indent);

		// Everything between the open and close depends on a "left-parens" child. It holds the
		// initializing eq-assign, the condition and an optional iterator. Without that child, only
		// the adapter's open and close are written.
		ASTElement loop = elem.getFirstChild("left-parens");
		if (loop != null) {
			walkAndBuildCode(loop.getFirstChild("eq-assign"), outHtml, indent + "    ", tracer, mapDesignation, fullList, displayType);
			openRow(outHtml, indent + "    ", loop.getFirstChild());
			outHtml.print("Loop While " + getConditionText(loop, displayType));
			closeRow(outHtml);
			ASTElement iterator = loop.getFirstChild("iterator");
			if (iterator != null) {
				openRow(outHtml, indent + "    ", loop.getFirstChild());
				TreeResolverConfig trc = new TreeResolverConfig(displayType);
				outHtml.print("Iterating with " + iterator.resolveBinaryTree(trc));
				closeRow(outHtml);
			}
			// The loop body sits eight spaces deeper, four spaces under the "Loop While" and
			// "Iterating with" rows.
			walkAndBuildCode(elem.getFirstChild("body"), outHtml, indent + "        ", tracer, mapDesignation, fullList, displayType);
		}
		codeGenerator.endCodeBlock(elem, outHtml, indent);
	}

	/** Get the condition text */
	private static String getConditionText(ASTElement elem, DisplayType type) {
		// The condition is resolved with PROGRAM_TEXT, and names are passed through
		// EceTranslationTable. A missing condition child gives an empty string.
		ASTElement lhs = elem.getFirstChild("condition");
		String lhsText;
		if (lhs != null) {
			NameTranslator translator = new EceTranslationTable();
			TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
			trc.setNameTranslator(translator);
			lhsText = lhs.resolveBinaryTree(trc);
		} else {
			lhsText = "";
		}
		return lhsText;
	}

	/** Get variable designation */
	private static String getVariableDesignation(Map<String, String> mapDesignation, String name) {
		// Returns the name unchanged, so the designation map does not alter any output here.
		return name;
	}

	/** Close row */
	private void closeRow(PrintWriter outHtml) {
		// Closes the font, cell and row that openRow opened. Each openRow needs exactly one
		// closeRow, or the table markup is left unbalanced.
		outHtml.println("</font></td></tr>");
	}

	/** Open row */
	private void openRow(PrintWriter outHtml, String indent, ASTElement elem) {
		// Each row starts with the size of the element's ancestor-or-self list in brackets. This
		// gives a depth number that grows by one for each level of nesting.
		outHtml.println("<tr><td><font size='2'>[" + elem.getAncestorsOrSelf().size() + "]" + getBbsp(indent));
	}

	/** Get non-breaking spaces */
	private static String getBbsp(String indent) {
		// The spaces become &nbsp; so the HTML keeps the indentation, e.g. four spaces become four
		// &nbsp; entities.
		return indent.replace(" ", "&nbsp;");
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
