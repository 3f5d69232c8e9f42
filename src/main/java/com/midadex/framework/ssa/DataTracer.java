/*
 * Tracks a named, typed variable at a given depth together with the AST elements that reference
 * it, stamping later references with the variable's type.
 */
package com.midadex.framework.ssa;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

public class DataTracer implements CoreConstants {
	
	@Expose
	private final int depth;
	
	@Expose
	private final String varName;
	@Expose
	private final String varType;
	
	private final List<ASTElement> referenceList = new ArrayList<ASTElement>();
	
	public DataTracer(final int depth, String varName, String varType, ASTElement elem) {
		super();
		this.depth = depth;
		this.varName = varName;
		this.varType = varType;
		referenceList.add(elem);
	}

	public int getDepth() {
		return depth;
	}

	public String getVarName() {
		return varName;
	}

	public String getVarType() {
		return varType;
	}

	public void addElement(ASTElement elem) {
		// The element given to the constructor is stored without this stamp.
		elem.setAttribute("data-type", varType);
		referenceList.add(elem);
	}
}
