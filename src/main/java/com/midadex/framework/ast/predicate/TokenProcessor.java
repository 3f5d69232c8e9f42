/*
 * Turns an input list of AST elements into a result list.
 */
package com.midadex.framework.ast.predicate;

import com.midadex.framework.ast.ASTList;

public interface TokenProcessor
{
  public abstract ASTList process(ASTList input);
}
