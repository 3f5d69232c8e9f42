/*
 * Pairs an AST element with a copy of it. The one-argument constructor makes that copy itself by
 * calling clone(true) on the element.
 */
package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTElement;

public class ASTPair 
{
  private final ASTElement elem;
  private final ASTElement clone;

  public ASTPair(ASTElement elem,ASTElement clone)
  {
    super();
    this.elem=elem;
    this.clone=clone;
  }
  
  public ASTPair(ASTElement elem)
  {
    super();
    this.elem=elem;
    this.clone=elem.clone(true);
  }

  public ASTElement getElem() 
  {
    return elem;
  }

  public ASTElement getClone() 
  {
    return clone;
  }
}
