/*
 * Tests an AST element against optional string arguments.
 */
package com.midadex.framework.ast.predicate;

import com.midadex.framework.ast.ASTElement;

public interface IPredicate
{
  public abstract boolean apply(ASTElement elem, String... args);
}
