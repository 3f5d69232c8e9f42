/*
 * Reshapes condition and switch subtrees of a parsed AST and picks anchor elements through name
 * filters. structureLogic and ConditionUtils build flat operator tokens into operator trees.
 * expandSwitch rewrites switch branches as comparisons against the switch subject. negateLogic and
 * negateCondition swap comparisons, connectives and numeric-test names for their complements. The
 * remaining methods are small helpers for original text, id lookup and attribute copying.
 */
package com.midadex.framework.ast.utils;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.data.DataMapper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.populate.TraceAnchorMap;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Class which provides collateral tests used by transformers
 */
public class ASTUtilities implements CoreConstants
{
  /**
   * Text values of executable identifiers that negateCondition swaps for their negated forms.
   */
  private static final String _NUMERIC = "NUMERIC";

  private static final String _IS_NUMERIC = "IS NUMERIC";

  private static final String _NOT_NUMERIC = "NOT NUMERIC";

  private static final String _NOT_POSITIVE = "NOT POSITIVE";

  private static final String _POSITIVE = "POSITIVE";

  private static final String _NOT = "NOT";

  private static final String _IS_NOT_NUMERIC = "IS NOT NUMERIC";

  /**
   * Comparison operators are structured first and connectives second, so each and/or adopts
   * finished comparisons as its operands. For the tokens A eq B and C gt D, eq adopts A and B, gt
   * adopts C and D, and then and adopts the eq and gt elements. Only childless operators adopt
   * siblings, so operators that already have operands stay as they are.
   */
  public static void structureLogic(final ASTList initialList)
  {
    initialList.retain("condition").getDescendantsOrSelf("eq-assign", "eq", "ne", "lt", "le", "gt", "ge").process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        if (!elem.hasChild())
        {
          elem.adoptPreviousSibling();
          elem.adoptFollowingSibling();
        }
      }
    });

    initialList.retain("condition").getDescendantsOrSelf("and", "or").process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        if (!elem.hasChild())
        {
          elem.adoptPreviousSibling();
          elem.adoptFollowingSibling();
        }
      }
    });
    // Parenthesis tokens are balanced after the operator trees are built.
    initialList.balanceInstruction("left-parens", "right-parens");
  }

  /**
   * Rewrites each switch so that its when branches hold full conditions comparing the switch
   * subject, then removes the subject element.
   */
  public void expandSwitch(final ASTList initialList)
  {
    initialList.retain("switch").process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        final ASTElement reference = elem.getFirstChild("reference");

        if (reference != null)
        {
          // When any element in the reference carries original-name "also" and every identifier in
          // it has text "true", the reference becomes a single true element. A reference with no
          // identifiers also passes the count test, since 0 equals 0.
          if (!reference.getDescendantsOrSelf().retainWithAttributes("original-name", "also").isEmpty())
          {
            final ASTList referencevar = reference.getDescendantsOrSelf("identifier");
            if (referencevar.size() == referencevar.retainWithAttributes("text", "true").size())
            {
              reference.removeChildElements();
              reference.createAndAppend("true").setAttribute("text", "true");
            }
          }
          if (reference.hasChild())
          {
            final ASTElement lhs = reference.getFirstChild();
            final ASTList when = elem.getChildren("when");

            // The subject element's name selects the rewrite. A true subject keeps the when
            // conditions as they are. A false subject wraps every non-and/or descendant of the
            // when conditions in not. Any other subject turns each branch into comparisons against
            // a clone of the subject.
            switch (lhs.getName())
            {
              case "true":
              {
                break;
              }
              case "false":
              {
                when.getFirstChild("condition").getDescendants().excludeTag("and", "or").wrap("not");
                break;
              }
              default:
              {
                when.process(new ASTCustomProcessor()
                {
                  @Override
                  public void process(final ASTElement elem)
                  {
                    if (elem.hasChild("condition"))
                    {
                      final ASTElement condition = elem.getFirstChild("condition");
                      if (elem.testAttribute("thru", "true"))
                      {
                        // A thru branch with two values becomes a range test: for subject X and
                        // WHEN 1 THRU 5 the result is and(ge(X,1), le(X,5)), with X inserted as
                        // each comparison's first operand.
                        if (condition.getChildren().size() == 2)
                        {
                          condition.getFirstChild().wrap("ge").appendAsFirstChild(lhs.clone(true));
                          condition.getLastChild().wrap("le").appendAsFirstChild(lhs.clone(true));
                          condition.wrapAllChildren("and");
                        }
                        else
                        {
                          // A thru branch without exactly two values falls back to one equality
                          // test per value and logs an error.
                          condition.getDescendants().excludeTag("and", "or").wrap("eq-compare").appendAsFirstChild(lhs.clone(true));
                          CoreLogger.showError("Two Children expected with THRU", elem.getElementLocator());
                        }
                      }
                      else
                      {
                        // A plain branch becomes one eq-compare per value, with the subject first:
                        // WHEN 3 gives eq-compare(X,3).
                        condition.getDescendants().excludeTag("and", "or").wrap("eq-compare").appendAsFirstChild(lhs.clone(true));
                      }
                    }
                    else
                    {
                      CoreLogger.showError("Condition expected", elem.serialize(true));
                    }
                  }
                });
                break;
              }
            }

            // The subject is removed only after every branch holds its own copy.
            reference.detachFromParent();
          }
          else
          {
            CoreLogger.showWarning("Reference Child Expected", reference.getElementLocator());
          }
        }
      }
    });
  }

  /**
   * Renames each comparison under elem (elem included) to its complement and swaps and with or,
   * following De Morgan. It records no original-type attribute and leaves not elements in place.
   */
  public static void negateLogic(final ASTElement elem)
  {
    elem.getDescendantsOrSelf("ne", "eq-compare", "lt", "le", "gt", "ge", "and", "or").process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        switch (elem.getName())
        {
          case "ne":
          {
            elem.renameElement("eq-compare");
            break;
          }
          case "eq-compare":
          {
            elem.renameElement("ne");
            break;
          }
          case "lt":
          {
            elem.renameElement("ge");
            break;
          }
          case "le":
          {
            elem.renameElement("gt");
            break;
          }
          case "gt":
          {
            elem.renameElement("le");
            break;
          }
          case "ge":
          {
            elem.renameElement("lt");
            break;
          }
          case "or":
          {
            elem.renameElement("and");
            break;
          }
          case "and":
          {
            elem.renameElement("or");
            break;
          }
          default:
          {
            break;
          }
        }
      }
    });
  }

  /**
   * Fills the caller's filter set and returns the elements of initialList that retainFiltered
   * keeps for it. When the filter-on-glossary parameter is "true" in any case, the set is cleared
   * and refilled with "Identifier." plus each data-dictionary key. Otherwise entries are added
   * from the trace anchor map under the uppercased file name, or from the filter-prefix parameter
   * when there is no map entry. In these two cases entries already in the set are kept.
   */
  public static ASTList findAnchorPoints(final ITaskSupport support, final DataMapper dataMapper, final TraceAnchorMap tam, final String fileName,
      final ASTList initialList, final AstVertexMap astVertexMap, final SortedSet<String> filters)
  {
    if (support.getParameterValue("filter-on-glossary").equalsIgnoreCase("true"))
    {
      filters.clear();
      final NameValueListPairData nvpm = dataMapper.getDataDictionaryList();
      for (final String key : nvpm.getKeys())
      {
        filters.add("Identifier." + key);
      }
    }
    else
    {
      final String key = fileName.toUpperCase();
      if ((tam != null) && tam.containsKey(key))
      {
        filters.addAll(getFilterList(tam, key));
      }
      else
      {
        filters.addAll(support.getParameterCollection("filter-prefix"));
      }
    }
    final ASTList elemFilterSet = initialList.retainFiltered(filters, astVertexMap);
    return elemFilterSet;
  }

  /**
   * Values holding a dot are kept as they are; others get an "identifier." prefix, so "AMOUNT"
   * becomes "identifier.AMOUNT".
   */
  private static SortedSet<String> getFilterList(final TraceAnchorMap tam, final String key)
  {
    final SortedSet<String> result = new TreeSet<>();
    for (final String value : tam.getValue(key))
    {
      if (value.contains("."))
      {
        result.add(value);
      }
      else
      {
        result.add("identifier." + value);
      }
    }
    return result;

  }

  /**
   * Pushes each not element under elem (elem included) into its contents and then removes the not
   * while keeping its children. Numeric-test names, connectives and comparisons below it are
   * swapped for their opposites, and each swapped operator's previous name is recorded in
   * original-type. Operators under two nested not elements are swapped once for each and so end
   * with their starting names.
   */
  public static void negateCondition(final ASTElement elem)
  {
    elem.getDescendantsOrSelf("not").reverseOrder().process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        elem.getDescendants("executable-identifier").process(new ASTCustomProcessor()
        {

          @Override
          public void process(final ASTElement elem)
          {
            final String text = elem.getAttribute("text");
            switch (text)
            {
              // NUMERIC and IS NUMERIC both become NOT NUMERIC, and the two negated forms become
              // NUMERIC.
              case _NUMERIC:
              case _IS_NUMERIC:
              {
                elem.setAttribute("text", _NOT_NUMERIC);
                break;
              }
              case _NOT_NUMERIC:
              case _IS_NOT_NUMERIC:
              {
                elem.setAttribute("text", _NUMERIC);
                break;
              }
              case _NOT:
              {
                // A plain NOT is only undone when it came from NOT POSITIVE, which becomes
                // POSITIVE; other NOT texts are logged.
                if (elem.testAttribute("original-text", _NOT_POSITIVE))
                {
                  elem.setAttribute("text", _POSITIVE);
                }
                else
                {
                  CoreLogger.showError("Unprocessed Negated Function", elem.getElementLocator());
                }
                break;
              }
              default:
              {
                // Identifiers whose text is ":" pass silently; any other unknown text is logged as
                // an unprocessed negation.
                if (!elem.testAttribute("text", ":"))
                {
                  CoreLogger.showError("Unprocessed Negated Function", elem.getElementLocator());
                }
                break;
              }
            }
          }
        });
        elem.getDescendants("or", "and").process(new ASTCustomProcessor()
        {
          @Override
          public void process(final ASTElement elem)
          {
            elem.addAttribute("original-type", elem.getName());

            switch (elem.getName())
            {
              case "and":
              {
                elem.renameElement("or");
                break;
              }
              case "or":
              {
                elem.renameElement("and");
                break;
              }

              default:
              {
                CoreLogger.showError("Unexpected Element", elem);
                break;
              }
            }
          }
        });
        elem.getDescendants("lt", "le", "gt", "ge", "ne", "eq-compare").reverseOrder().process(new ASTCustomProcessor()
        {
          @Override
          public void process(final ASTElement elem)
          {
            elem.addAttribute("original-type", elem.getName());

            switch (elem.getName())
            {
              case "lt":
              {
                elem.renameElement("ge");
                break;
              }
              case "le":
              {
                elem.renameElement("gt");
                break;
              }
              case "gt":
              {
                elem.renameElement("le");
                break;
              }
              case "ge":
              {
                elem.renameElement("lt");
                break;
              }
              case "ne":
              {
                elem.renameElement("eq-compare");
                break;
              }
              case "eq-compare":
              {
                elem.renameElement("ne");
                break;
              }
              default:
              {
                CoreLogger.showError("Unexpected Element", elem);
                break;
              }
            }
          }
        });

        // The not element is removed only after its contents are negated, so its children stay in
        // place with their swapped operators.
        elem.removeElementPreserveChildren();

      }
    });

  }

  /**
   * Prefers the original-text attribute, so a value rewritten by negateCondition yields what it
   * was parsed from.
   */
  public static String getOriginalText(final ASTElement elem)
  {
    final String text;
    if (elem.hasAttribute("original-text"))
    {
      text = elem.getAttribute("original-text");
    }
    else
    {
      text = elem.getAttribute("text");
    }
    return text;
  }

  /**
   * Prints to standard output whether any element whose id attribute contains the given text sits
   * below a result element.
   */
  public static void findId(final ASTDocument ast, final String id)
  {
    final ASTList test = ast.getElementList().retainWithAttributeContaining("id", id);

    if (!test.getFirstAncestor("result").isEmpty())
    {
      System.out.println("ID PRESENT " + test.getAttribute("id"));
    }
    else
    {
      System.out.println("ID NOT PRESENT");

    }
  }

  /**
   * When elem has the attribute, its value is set on assign and on every descendant of assign;
   * otherwise nothing changes.
   */
  public static void copyAttributeRecursive(final ASTElement assign, final ASTElement elem, final String name)
  {
    if (elem.hasAttribute(name))
    {
      final String value = elem.getAttribute(name);
      assign.getDescendantsOrSelf().setAttribute(name, value);
    }

  }

}
