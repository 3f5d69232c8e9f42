/*
 * Rebuilds a readable statement from a computational directive vertex as an AST element carrying
 * the text, the vertex name and the line count. When the vertex has a schema property it must have
 * exactly two REFERENCED_BY edges, and the statement is assembled as "lhs = rhs1 op rhs2" from
 * CALCULATES and reference target names. Otherwise the inherited getComputationalDirective text is
 * used. Names pass through the equivalence map and lose everything from their last "_". Any case
 * that cannot be resolved yields an "unknown" element holding the vertex base name.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.TpfConstants;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.ast.AssemblerUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.lang3.StringUtils;

public class AstComputationalDirective extends AstGraph implements TpfConstants {

	public AstComputationalDirective(Vertex v, ASTDocument ast, Set<String> loopSet, SortedMap<String, String> equivalanceMap) {
		super(v, ast, loopSet, equivalanceMap);
	}

	@Override
	protected ASTElement getAstElement(Vertex v) {
		Edge[] eReferences = v.getEdgeList(OntProperty.REFERENCED_BY);
		String subType = v.getProperty(VertexProperty.SCHEMA);
		if (subType != null) {
			if (eReferences.length == 2) {
				return processAssignmentWithTwoReferences(v, eReferences, subType);
			}
			CoreLogger.showError("Two Edges Expected", v.getBaseName());
			return getAst().createElement("unknown").setAttribute("text", v.getBaseName()).setAttribute("vertex", v.getName()).setAttribute("line-count", getLineNumber(v));
		}
		String text1 = clearDirectives(getComputationalDirective(v, equivalanceMap));

		// An empty directive text leads to an "unknown" element.
		if (!text1.isEmpty()) {
			return getAst().createElement("eq-assign").setAttribute("text", text1).setAttribute("vertex",
					v.getName()).setAttribute("line-count", getLineNumber(v));
		}
		clearDirectives(getComputationalDirective(v, equivalanceMap));
		return getAst().createElement("unknown").setAttribute("text", v.getBaseName()).setAttribute("vertex", v.getName()).setAttribute("line-count", getLineNumber(v));
	}

	private ASTElement processAssignmentWithTwoReferences(Vertex v, Edge[] eReferences, String subType) {
		String operands;
		// For divide whose first operand is R14, every "R14" in the operand text becomes "R15", so
		// "R14,R3" becomes "R15,R3" before the output is sought.
		if (subType.equals("divide")) {
			String operands1 = v.getProperty(VertexProperty.ASSIGNMENTS);
			String out1 = StringUtils.substringBefore(operands1, ",");
			if (out1.equals("R14")) {
				operands = operands1.replace("R14", "R15");
			} else {
				operands = v.getProperty(VertexProperty.ASSIGNMENTS);
			}
		} else {
			operands = v.getProperty(VertexProperty.ASSIGNMENTS);
		}
		List<String> list = AssemblerUtilities.isolateOperandList(operands, new HashMap<>());
		ContentContainer<String> ccSsaOut = new ContentContainer<>(null);
		// Prefers the first CALCULATES target whose name before its last "_" appears in the
		// operand list, otherwise keeps the first target seen; with targets "R2_4" and "R15_7" and
		// operand R15, the result is "R15_7".
		for (Edge eCalculates : v.getEdgeList(OntProperty.CALCULATES)) {
			String ssa = eCalculates.getTargetBaseName();
			String varOut = StringUtils.substringBeforeLast(ssa, "_");
			if (list.contains(varOut)) {
				ccSsaOut.setValue(ssa);
				break;
			} else if (ccSsaOut.getValue() == null) {
				String target = eCalculates.getTargetBaseName();
				ccSsaOut.setValue(target);
			}
		}
		String lhs = ccSsaOut.getValue();
		String ssa1;
		String ssa2;
		if (lhs != null) {
			String rhs1;
			String rhs2;
			ssa1 = eReferences[0].getTargetBaseName();
			ssa2 = eReferences[1].getTargetBaseName();
			String var1 = StringUtils.substringBeforeLast(ssa1, "_");
			String var2 = StringUtils.substringBeforeLast(ssa2, "_");
			// The reference whose variable equals the first operand becomes rhs1, so operands
			// "R15,R3" with references "R3_2" and "R15_6" give rhs1 "R15_6" and rhs2 "R3_2".
			String firstOperand = StringUtils.substringBefore(operands, ",");
			if (firstOperand.equals(var1)) {
				rhs1 = ssa1;
				rhs2 = ssa2;
			} else if (firstOperand.equals(var2)) {
				rhs1 = ssa2;
				rhs2 = ssa1;
			} else {
				CoreLogger.showError("Unable to identify LHS", v.getBaseName());
				return getAst().createElement("unknown").setAttribute("text", v.getBaseName()).setAttribute("vertex", v.getName()).setAttribute("line-count", getLineNumber(v));
			}
			String lhs1t = translateEquivLhs(lhs);
			String rhs1t = translateEquiv(rhs1);
			String rhs2t = translateEquiv(rhs2);

			String expression;
			// Increment renders like add, and an unlisted subtype keeps its operands with "??" as
			// operator. Add with lhs "R15_7" and no equivalences gives "R15 = R15 + R3".
			switch (subType) {
			case "increment":
			case "add":
				expression = lhs1t + " = " + rhs1t + " + " + rhs2t;
				break;
			case "divide":
				expression = lhs1t + " = " + rhs1t + " / " + rhs2t;
				break;
			case "multiply":
				expression = lhs1t + " = " + rhs1t + " * " + rhs2t;
				break;
			case "or":
				expression = lhs1t + " = " + rhs1t + " | " + rhs2t;
				break;
			case "and":
				expression = lhs1t + " = " + rhs1t + " & " + rhs2t;
				break;
			default:
				expression = lhs1t + " = " + rhs1t + " ?? " + rhs2t;
				break;
			}
			return getAst().createElement("eq-assign").setAttribute("text", expression).setAttribute("vertex", v.getName()).setAttribute("line-count", getLineNumber(v));
		} 
		CoreLogger.showError("Unable to identify LHS", v.getBaseName());
		return getAst().createElement("unknown").setAttribute("text", v.getBaseName()).setAttribute("vertex", v.getName()).setAttribute("line-count", getLineNumber(v));
	}

	/**
	 * Like translateEquiv, but if the mapped value is a literal the left side keeps the variable
	 * from ssa itself, so "R15_7" mapped to a literal still gives "R15".
	 */
	private String translateEquivLhs(String ssa) {
		String result;
		if (equivalanceMap.containsKey(ssa)) {
			result = equivalanceMap.get(ssa);
		} else {
			result = ssa;
		}
		if (AssemblerUtilities.isLiteral(result)) {
			return StringUtils.substringBeforeLast(ssa, "_");
		}
		return StringUtils.substringBeforeLast(result, "_");
	}

	/**
	 * Uses the mapped equivalent when one exists, then drops everything from the last "_"; a name
	 * without "_" comes back whole.
	 */
	private String translateEquiv(String ssa) {
		String result;
		if (equivalanceMap.containsKey(ssa)) {
			result = equivalanceMap.get(ssa);
		} else {
			result = ssa;
		}
		return StringUtils.substringBeforeLast(result, "_");
	}

}
