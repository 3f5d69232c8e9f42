/*
 * Builds a label element for a vertex, using as its text the part of the base name after the last
 * '+', with the vertex name and padded line number as attributes.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Vertex;

import java.util.Set;
import java.util.SortedMap;

public class AstTransferTarget extends AstGraph {

	public AstTransferTarget(Vertex v, ASTDocument ast, Set<String> loopSet, SortedMap<String, String> equivalanceMap) {
		super(v, ast, loopSet, equivalanceMap);
	}

	// labels that are loop targets are prefixed with "LOOP "
    @Override
    protected ASTElement getAstElement(Vertex v) {
    	String label = getLabel(v.getBaseName());
		// The lookup uses the cut label, so "X+L1" is tested as "L1"; loopSet is read while the
		// base constructor runs, which assigns it before this call.
		if(loopSet.contains(label)) {
			String name = "LOOP "+label;
     		return getAst().createElement("label")
	    		.setAttribute("text", name)
	    		.setAttribute("vertex", v.getName())
	    		.setAttribute("line-comment", getLineNumber(v));
		} else {
     		return getAst().createElement("label")
    	    		.setAttribute("text", label)
    	    		.setAttribute("vertex", v.getName())
    	    		.setAttribute("line-comment", getLineNumber(v));
		}

    }

}
