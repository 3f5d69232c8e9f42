/*
 * Callback receiving each ASTElement reported as breaking a validation rule.
 */
package com.midadex.framework.vertex.validation;

import com.midadex.framework.ast.ASTElement;

public interface ValidationHandler {

  /**
   * @param element - the element
   */
  public void reportViolation(ASTElement element);
}
