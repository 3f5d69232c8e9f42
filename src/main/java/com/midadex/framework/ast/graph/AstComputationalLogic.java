/*
 * Turns a computational logic vertex into an "if" element whose text is the inherited logic
 * expression, read through the equivalence map with directives cleared, tagged with the vertex
 * name and line count.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.TpfConstants;
import com.midadex.framework.vertex.Vertex;

import java.util.Set;
import java.util.SortedMap;

public class AstComputationalLogic extends AstGraph implements TpfConstants {

	public AstComputationalLogic(Vertex v, ASTDocument ast, Set<String> loopSet,
			SortedMap<String, String> equivalanceMap) {
		super(v, ast, loopSet, equivalanceMap);
	}
	
	@Override
	protected ASTElement getAstElement(Vertex v) {
		String text = clearDirectives(getLogicExpression(v, equivalanceMap));
		String lineNumber = getLineNumber(v);
		ASTElement ifElem = getAst().createElement("if").setAttribute("text", 
				text).setAttribute("vertex", v.getName()).setAttribute("line-count", lineNumber);
		// Then and else are added empty, with then before else.
		ifElem.createAndAppend("then");
		ifElem.createAndAppend("else");
		return ifElem;
	}
	
}
