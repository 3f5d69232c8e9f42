/*
 * Contract for building the DependencyMatrix of a given AST element.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.ast.ASTElement;

public interface MethodDependenciesDef
{
  DependencyMatrix mapMethodDependencies(ASTElement p_astElement);
}
