/*
 * Declares the hooks through which client-specific rules adjust generated names, operators,
 * right-hand sides, deletes and labels. Each hook receives AST elements, resolver configuration or
 * data-division models and returns replacement text or a yes/no answer.
 */
package com.midadex.framework.client;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.data.DataDivisionModelList;
import com.midadex.framework.utilities.ContentContainer;

public interface ClientCustomizations {
	
	public String cusomizeExternalName(String displayName);
	
	/**
	 * The default implementation returns null here, so callers of this hook can receive null.
	 */
	public String getCalledTableName(ASTElement ctTree, DataDivisionModelList ddml);
	
	public String forceLiteral(String calledTableCodeName, DataDivisionModelList ddml);
	
	public boolean specialCaseContains(TreeResolverConfig trc, ASTElement leftHand, String rightHand, ContentContainer<String> copybookList);
	
	public String resolveName(String fullName);
	
	public String customizeRhs(TreeResolverConfig trc, ASTElement rhs, DataDivisionModelList ddml);
	
	public String processString(ASTElement arrayName, TreeResolverConfig trc, String elementIndex);
	
	public boolean supressOutcome(ASTElement lhs, ASTElement rhs);
	
	public String customizeOperators(String operator);
	
	public boolean supressIndex(String indexName);
	
	/**
	 * Has no return value, so an implementation can act only by changing the passed list or other
	 * state.
	 */
	public void supressLabel(ASTList paragraphWithUpdatedStatements) ;
	
	public String printDelete(String lhs, String whereClause);
}
