/*
 * Contract for deriving an id and an id name from an AST element.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.ast.ASTElement;

public interface IdGenerator
{
  public String getIdName(ASTElement element);

  public String getId(ASTElement element);
}
