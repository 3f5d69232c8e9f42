/*
 * Supplies pass-through behaviour for every hook. Names and operators come back unchanged, every
 * boolean hook answers false, and no called-table name is found. Right-hand sides and array names
 * are rendered by resolving their own binary trees with the given configuration. resolveName
 * camel-cases through StringUtilities, and printDelete builds a SET assignment.
 */
package com.midadex.framework.client;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.data.DataDivisionModelList;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;

public class DefaultCustomizations implements ClientCustomizations {

	@Override
	public String cusomizeExternalName(String displayName) {
		return displayName;
	}

	@Override
	public String getCalledTableName(ASTElement ctTree,
			DataDivisionModelList ddml) {
		// Null means no called-table name; neither argument is read.
		return null;
	}

	@Override
	public String forceLiteral(String calledTableCodeName ,
			DataDivisionModelList ddml) {
		return calledTableCodeName;
	}

	@Override
	public boolean specialCaseContains(TreeResolverConfig trc,
			ASTElement leftHand, String rightHand, ContentContainer<String> copybookList) {
		return false;
	}

	@Override
	public String resolveName(String fullName) {
		return StringUtilities.getCamelCase(fullName);
	}

	@Override
	public String customizeRhs(TreeResolverConfig trc, ASTElement rhs,
			DataDivisionModelList ddml) {
		return rhs.resolveBinaryTree(trc);
	}

	@Override
	public String processString(ASTElement arrayName,
			TreeResolverConfig trc, 
			String elementIndex) {
		// elementIndex is not read, so the index never changes the rendered text.
		return arrayName.resolveBinaryTree(trc);
	}

	@Override
	public boolean supressOutcome(ASTElement lhs, ASTElement rhs) {
		return false;
	}

	@Override
	public String customizeOperators(String operator) {
		return operator;
	}
	
	@Override
	    public boolean supressIndex(String indexName){
		return false;
	    }
	  /**
	   * Empty body: the list keeps all its labels.
	   */
	  @Override
	  public void supressLabel(ASTList initialList) {
	  }

	@Override
	public String printDelete(String lhs, String whereClause) {
		// For example, lhs "A" and whereClause "B" give "SET A = B".
		return "SET " + lhs + " = " + whereClause;
	}
	  

}
