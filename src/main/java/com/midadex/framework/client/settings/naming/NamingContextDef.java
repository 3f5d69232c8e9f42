/*
 * Describes where a name occurs: module, data path, context kind and AST element.
 */
package com.midadex.framework.client.settings.naming;

import com.midadex.framework.ast.ASTElement;

public interface NamingContextDef
{
  String getModuleName();

  String getDataPath();

  NamingContextEnum getContext();

  ASTElement getElement();

}
