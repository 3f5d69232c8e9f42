package com.midadex.framework.predicate;

import com.midadex.framework.ast.ASTPredicate;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.ASTPredicateOption;

/**
 * Library of predefined AST predicates (matching rules) for common syntactic formats like Grouping
 */
public class PredicateLibrary implements CoreConstants
{
  /**
   * Return the java generic predicate (rule) for matching generics in java leaves of the syntax tree
   * 
   * @return Java Generics predicate
   */
  public static ASTPredicate buildJavaGenericsPredicate()
  {
    // Matches identifier, lt, identifier, then any number of comma-identifier pairs, then gt. Both
    // List<T> and Map<K, V> match, but a nested form like Map<K, List<V>> does not.
    final ASTPredicate astPredicate = new ASTPredicate().addChild("identifier", ASTPredicateOption.REQUIRED)
        .addChild("lt", ASTPredicateOption.REQUIRED).addChild("identifier", ASTPredicateOption.REQUIRED)
        .addGroup(ASTPredicateOption.ZERO_TO_MANY)//
        .addChild("comma", ASTPredicateOption.REQUIRED)//
        .addChild("identifier", ASTPredicateOption.REQUIRED)//
        .endGroup()//
        .addChild("gt", ASTPredicateOption.REQUIRED);
    return astPredicate;
  }

}
