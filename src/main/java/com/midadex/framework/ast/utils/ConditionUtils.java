/*
 * Builds flat condition token lists into operator trees and logs conditions that do not end with a
 * single root. Only conditions whose operators are all direct children are processed. They are
 * normalized first: then elements are removed, eq is renamed eq-compare, and numeric and not tests
 * take their operands. They are then grouped in precedence order: arithmetic, then comparisons,
 * then connectives.
 */
package com.midadex.framework.ast.utils;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

public class ConditionUtils implements CoreConstants
{

  public static void verifyConditionStructure(final ASTList initialList)
  {
    final ASTList conditions = new ASTList();
    initialList.retain("condition").process(new ASTCustomProcessor()
    {

      @Override
      public void process(final ASTElement elem)
      {

        // A condition is selected when its direct operator children equal its operator
        // descendants, meaning no operator is nested yet. [A, lt, B] qualifies, while one already
        // holding and(lt, gt) has 1 child operator but 3 descendant operators and is skipped. A
        // condition with no operators qualifies too, since 0 equals 0.
        if (elem.getChildren("and", "or", "lt", "le", "gt", "ge", "eq-compare", "ne").size() == elem.getDescendants("and", "or", "lt", "le", "gt", "ge", "eq-compare", "ne")
            .size())
        {
          conditions.add(elem);
        }

      }
    });
    conditions.getDescendantsOrSelf("then").detachFromParent();
    // The rename comes before grouping so equality takes part in the comparison pass, which lists
    // eq-compare and not eq.
    conditions.getDescendants("eq").renameElement("eq-compare");
    // Numeric tests take the operand before them, and not takes the element after it.
    conditions.getDescendants("numeric", "not-numeric").adoptPreviousSibling();
    conditions.getDescendants("not").adoptFollowingSibling();

    // Each groupOperator call can treat the groups made by earlier calls as operands, so these
    // calls set precedence: A plus B lt C ends as lt(plus(A,B), C).
    conditions.groupOperator("plus", "minus");

    conditions.groupOperator("lt", "le", "ge", "gt", "ne", "eq-compare");
    conditions.groupOperator("and", "or");

    conditions.process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        // A fully grouped condition has exactly one child, the root operator; anything else is
        // logged at debug level and left as it is.
        if (elem.getChildren().size() != 1)
        {
          CoreLogger.debug("Invalid Conditional : " + elem);
        }
      }

    });
  }

}
