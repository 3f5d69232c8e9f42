/*
 * Builds the AST element for a control-transfer vertex. With a JUMP edge it makes a jump element
 * whose text names the target's base name; otherwise it makes an element named unknown. Both carry
 * the vertex name and the padded line number.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Vertex;

import java.util.Set;
import java.util.SortedMap;

public class AstTransferPoint extends AstGraph {

	public AstTransferPoint(Vertex v, ASTDocument ast, Set<String> loopSet, SortedMap<String, String> equivalanceMap) {
		super(v, ast, loopSet, equivalanceMap);
	}

	@Override
	protected ASTElement getAstElement(Vertex v) {
		
		if(v.hasEdge(OntProperty.JUMP)) {
			// Only the first JUMP edge is used; any further JUMP edges are ignored.
			String targetBaseName = v.getFirstEdge(OntProperty.JUMP).getTargetBaseName();
			return getAst().createElement("jump")
    			.setAttribute("text", "JUMP TO "+targetBaseName)
    			.setAttribute("vertex", v.getName())
    			.setAttribute("line-comment", getLineNumber(v));		
		} else {
			return getAst().createElement("unknown")
	    			.setAttribute("text", "JUMP TO unknown")
	    			.setAttribute("vertex", v.getName())
	    			.setAttribute("line-comment", getLineNumber(v));		
		}
		
	}

}
