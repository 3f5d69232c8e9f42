/*
 * Parses one rule text of the form "... when conditions then outcome" into a RuleComposite. The
 * constructor can first strip bracketed subscripts, then splits the text at the first "when" and
 * the first "then" after it, and parses the conditions before the outcome. By default both halves
 * take the same path: QuotedStringParser hides quoted strings, getTokens splits the pseudo text,
 * processIndexes and processMethods fold bracket groups and calls into single tokens, and a token
 * walk records the positions it consumed so showUnprocessedTokens can log the rest. Condition
 * tokens build a tree of or blocks and and blocks, while outcome tokens become outcome variables
 * and an optional SQL outcome.
 */
package com.midadex.framework.rules;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class RuleParser implements CoreConstants
  {

    /**
     * Operator tokens as getTokens leaves them; is_in and is_not_in are the joined forms it makes
     * from "is in" and "is not in".
     */
    private static final String _LE = "<=", _LT = "<", _GE = ">=", _GT = ">", _EQ = "==", _NE = "!=", _IS_NOT_IN = "is_not_in", _IS_IN = "is_in";

    /**
     * Receives the root condition from parseConditions and then the outcome from parseOutcome,
     * both during construction.
     */
    final RuleComposite ruleComposite;

    enum RuleOperator
      {
        DEPENDENT_CONDITION, INDEPENDENT_VARIABLE, DEPENDENT_VARIABLE
      }

    final SortedMap<String, RuleOperator> mapVariable = new TreeMap<String, RuleOperator>();

    /**
     * With removeSubscripts set and both "[" and "]" present, bracketed spans are cut before the
     * split; otherwise brackets stay and processIndexes later joins them onto tokens.
     */
    public RuleParser(String text, boolean removeSubscripts)
      {

        super();
        // Each pass cuts from the first "[" up to the first "]" after it, so "a[1] == b[2]" becomes
        // "a == b".
        if( removeSubscripts && text.contains("[") && text.contains("]"))
          {
            // Sometimes, rules do not have defaults. In this case,
            // the [] instructiion remains in it and removeSubscripts
            // forces it to be removed

            CoreLogger.showDebug("Rule contains subscript", "\n" + text);

            String part1, part2;
            // Stops once no "]" follows the first "[", so an unclosed "[" and the text after it
            // stay; "x[1][2]" becomes "x[2]" and then "x".
            while( StringUtils.substringAfter(text, "[").contains("]"))
              {
                part1 = StringUtils.substringBefore(text, "[");
                part2 = StringUtils.substringAfter(StringUtils.substringAfter(text, "["), "]");
                text = part1 + part2;
              }
            CoreLogger.showDebug("Rule without subscript", "\n" + text);
          }

        ruleComposite = new RuleComposite();
        // StringUtils.substringAfter gives an empty string when "when" is absent, so such a text
        // yields empty conditions and an empty outcome.
        String part1 = StringUtils.substringAfter(text, "when");
        // Without a "then", substringBefore keeps all of part1 as conditions and substringAfter
        // gives an empty outcome.
        String conditionText = StringUtils.substringBefore(part1, "then");
        String outcomeText = StringUtils.substringAfter(part1, "then");

        // Conditions go first, so ruleComposite.addCondition runs before addOutcome.
        parseConditions(conditionText);
        parseOutcome(conditionText, outcomeText);
      }

    /**
     * Tokenizes the outcome half and walks it; the return value is not kept by the constructor.
     */
    private QuotedStringParser parseOutcome(String conditionText, String outcomeText)
      {
        QuotedStringParser qspOutcome = new QuotedStringParser(outcomeText);
        String[] tokensOutcome = getTokens(qspOutcome);
        parseTokensOutcome(tokensOutcome, outcomeText, qspOutcome);
        return qspOutcome;
      }

    /**
     * The one QuotedStringParser both produces the pseudo text that is tokenized and later unmaps
     * placeholders during the walk.
     */
    private QuotedStringParser parseConditions(String conditionText)
      {
        QuotedStringParser qspConditions = new QuotedStringParser(conditionText);
        String[] tokensConditions = getTokens(qspConditions);
        parseTokensConditions(tokensConditions, conditionText, qspConditions);
        return qspConditions;
      }

    private String[] getTokens(QuotedStringParser qsp)
      {
        // Quoted strings are already placeholders in the pseudo text, so their contents are never
        // split. Comparison operators, "," and brackets are padded, so "a>=1" gives "a", ">=", "1";
        // "=" becomes a token only when the rule already has spaces around it. A placeholder such
        // as $$[4] is split here into "$$", "[", "4", "]", and processIndexes joins it back.
        String pseudoText = StringUtils //
            .normalizeSpace(qsp.getPseudoText() //
                .replace("is not in", " is_not_in ").replace("is in", " is_in ") //
                .replaceAll("(==|!=|<=|>=|<|>)", " $1 ") //
                .replace(",", " , ") //
                .replace("{", " { ") //
                .replace("}", " } ") //
                .replace("["," [ ") //
                .replace("]", " ] ") //
                .replace("(", " ( ") //
                .replace(")", " ) ")); //
        // normalizeSpace trims and collapses whitespace, so splitting on one space gives no empty
        // tokens unless the text is empty, which yields a single empty token.
        String[] tokens = pseudoText.split(" ");
        return tokens;
      }

    // #######################
    // CONDITIONS
    // #######################

    private void parseTokensConditions(String[] tokensConditions0, String conditionText, QuotedStringParser qspConditions)
      {
        Set<String> indexVariables = new HashSet<String>();
        // Bracket and brace groups are joined first, so a subscripted name is already one token
        // when processMethods checks the token before each "(".
        String[] tokensConditions1 = processIndexes(tokensConditions0, indexVariables, qspConditions);
        String[] tokensConditions = processMethods(tokensConditions1, indexVariables, qspConditions);

        Set<Integer> consumedTokens = new HashSet<Integer>();
        // Each walk step adds positions to consumedTokens; showUnprocessedTokens then logs any
        // nonblank token that no step claimed.
        processCondition(conditionText, tokensConditions, consumedTokens, qspConditions);
        showUnprocessedTokens(tokensConditions, consumedTokens);
      }

    /**
     * Walks the tokens once, building the tree under a single root condition. Each item goes into
     * the current and block. "or" opens a new and block, in the root or block at depth 0 or in the
     * current nested or block inside parentheses. Inside a negated group "and" and "or" trade
     * places, as not (a and b) is not a or not b.
     */
    private void processCondition(String conditionText, String[] tokensConditions, Set<Integer> consumedTokens, QuotedStringParser qspConditions)
      {
        // Set by "not" and cleared by the next "(" or item that uses it.
        ContentContainer<Boolean> ccNotEncountered = new ContentContainer<Boolean>(false);
        // Count of open parentheses; its value at each item is passed as that item's depth.
        ContentContainer<Integer> ccLogicDepth = new ContentContainer<Integer>(0);
        // One entry per open group, true when its items are read negated.
        Deque<Boolean> negatedGroups = new ArrayDeque<Boolean>(List.of(false));

        // Stays on the root condition; the depth-0 "or" branch reads the root's or block from it.
        ContentContainer<RuleCondition> ccRuleCondition = new ContentContainer<RuleCondition>(null);

        ContentContainer<RuleConditionItem> ccRuleConditionItem = new ContentContainer<RuleConditionItem>(null);

        ContentContainer<RuleConditionAndBlock> ccRuleConditionAndBlock = new ContentContainer<RuleConditionAndBlock>(null);
        // Null until the first "(" or depth-0 "or" sets it.
        ContentContainer<RuleConditionOrBlock> ccRuleConditionOrBlock = new ContentContainer<RuleConditionOrBlock>(null);

        // One root condition per rule, registered with the composite under the condition text;
        // every item ends up below its or block.
        RuleCondition ruleConditionRoot = ruleComposite.addCondition(conditionText);
        ccRuleCondition.setValue(ruleConditionRoot);
        RuleConditionOrBlock ruleConditionOrBlock = ruleConditionRoot.getRuleConditionOrBlock();
        // An and block is open before any token, so the first item needs no preceding "and" or
        // "or".
        RuleConditionAndBlock ruleConditionAndBlock = ruleConditionOrBlock.createRuleConditionAndBlock();

        ccRuleConditionAndBlock.setValue(ruleConditionAndBlock);

        for( int p = 0; p < tokensConditions.length; p++ )
          {
            String token = tokensConditions[p];

            // Tokens holding "{" are skipped without being marked consumed, so
            // showUnprocessedTokens logs them.
            if( token.contains("{") )
              continue;

            switch( token )
              {
                case "not":
                    // Applies to whatever comes next: the next item in processCondition below, or
                    // the next "(" group.
                    ccNotEncountered.setValue(true);
                    consumedTokens.add(p);
                    break;

                case "(":

                    // A "(" hangs a new or block under the current and block and continues in a
                    // fresh and block inside it. After "not" the group is read negated.
                    negatedGroups.push(negatedGroups.peek() != ccNotEncountered.getValue());
                    // The push above compares the enclosing state with the pending "not": inside a
                    // negated group "not (" gives true != true, false, so the inner group reads
                    // plainly again; the "not" is then spent.
                    ccNotEncountered.setValue(false);
                    ccLogicDepth.increment();
                    RuleConditionAndBlock currentAndBlock = ccRuleConditionAndBlock.getValue();
                    // The new or block belongs to the current and block, so the group sits beside
                    // that block's items; the two getParent calls on ")" reverse these steps.
                    RuleConditionOrBlock nextRuleConditionOrBlock = currentAndBlock.getRuleConditionOrBlock();
                    RuleConditionAndBlock currentAndBlock2 = nextRuleConditionOrBlock.createRuleConditionAndBlock();
                    ccRuleConditionOrBlock.setValue(nextRuleConditionOrBlock);
                    ccRuleConditionAndBlock.setValue(currentAndBlock2);

                    consumedTokens.add(p);

                    break;

                case ")":

                    // A ")" lowers the logic depth and returns to the and block holding the closed
                    // group.
                    if( ccLogicDepth.getCount() > 0 )
                      {
                        negatedGroups.pop();
                        ccRuleConditionAndBlock.setValue(ccRuleConditionOrBlock.getValue().getParent());
                        ccRuleConditionOrBlock.setValue(ccRuleConditionAndBlock.getValue().getParent());
                      }
                    // The decrement runs even with no group open, taking the depth below zero,
                    // while the stack and current blocks move only when a group was open.
                    ccLogicDepth.decrement();

                    consumedTokens.add(p);

                    break;

                case "and":
                case "or":

                    // Outside a negated group "and" gives true != false, so it is only consumed
                    // and the next item joins the same and block, while "or" falls through to open
                    // a new one; inside a negated group the roles swap, so "not ( a and b )" puts
                    // a and b in separate and blocks.
                    if( token.equals("and") != negatedGroups.peek() )
                      {
                        consumedTokens.add(p);
                        break;
                      }

                    // At depth 0 the new and block goes into the root or block, whatever or block
                    // was current before.
                    if( ccLogicDepth.getCount() == 0 )
                      {
                        RuleConditionOrBlock ruleConditionOrBlock1 = ccRuleCondition.getValue().getRuleConditionOrBlock();
                        ccRuleConditionOrBlock.setValue(ruleConditionOrBlock1);
                        ccRuleConditionAndBlock.setValue(ruleConditionOrBlock1.createRuleConditionAndBlock());
                      }
                    else
                      {
                        // Inside parentheses the new and block goes into the or block opened by
                        // the innermost "(".
                        RuleConditionOrBlock ruleConditionOrBlockOld = ccRuleConditionOrBlock.getValue();
                        if( ruleConditionOrBlockOld != null )
                          ccRuleConditionAndBlock.setValue(ruleConditionOrBlockOld.createRuleConditionAndBlock());
                        else
                          CoreLogger.showError("Or Block Expected", token);

                      }
                    consumedTokens.add(p);
                    break;

                // Assignment operators, into, from and loose brackets mean nothing in a condition
                // and are left unconsumed, so showUnprocessedTokens logs them.
                case "into":
                case "from":
                case "+=":
                case "-=":
                case "*=":
                case "/=":
                case "|=":
                case "&=":
                case "%=":
                case "=":
                case "[":
                case "]":
                    break;

                // These are consumed only as the operator after an operand in the default case;
                // met on their own they stay unconsumed.
                case "is_in":
                case "is_not_in":

                    break;

                default:

                    // Lets through only operand tokens made of letters, digits, _, space, -,
                    // brackets, braces, parentheses, ', +, *, $ and /; comparison operators fail
                    // this and are consumed with the operand before them.
                    if( !token.matches("[0-9A-Za-z_ \\-\\]\\(\\)\\{\\}\\'\\[\\+\\-\\*\\$/]+") )
                      {
                        break;
                      }

                    // Skips a right-hand operand already consumed with the comparison two
                    // positions earlier.
                    if( consumedTokens.contains(p) )
                      break;

                    String op;
                    // The last token has no successor, so op is empty and the token becomes a bare
                    // item.
                    if( p < tokensConditions.length - 1 )
                      op = tokensConditions[p + 1];
                    else
                      op = "";

                    switch( op )
                      {

                        case _IS_IN:
                        case _IS_NOT_IN:
                        case _NE:
                        case _EQ:
                        case _GE:
                        case _GT:
                        case _LT:
                        case _LE:
                            // For tokens a, >=, 1 this records item (a, >=, 1) and marks all three
                            // consumed; the walk then drops >= at the regex and 1 at
                            // consumedTokens.
                            String lhs = tokensConditions[p];
                            String rhs;
                            if( p + 2 < tokensConditions.length )
                              {
                                rhs = tokensConditions[p + 2];
                                consumedTokens.add(p);
                                consumedTokens.add(p + 1);
                                consumedTokens.add(p + 2);
                              }
                            else
                              {
                                // With no right operand the item is still added with rhs
                                // "Exception", and neither token is marked consumed, so both are
                                // also logged as unprocessed.
                                rhs = "Exception";
                                CoreLogger.showError("tokensConditions - TOO SHORT", p + 2 + "/" + tokensConditions.length);
                                CoreLogger.showError("tokensConditions - TOO SHORT", p + 2 + "/" + tokensConditions);
                              }
                            // Negation and depth are read at this moment, so the item takes the
                            // state of the innermost open group.
                            processCondition(conditionText, ccNotEncountered, negatedGroups.peek(), ccRuleConditionItem, ccRuleConditionAndBlock, lhs, op, rhs, ccLogicDepth.getCount(), qspConditions);
                            break;

                        default:

                            // A token not followed by a comparison becomes an item with null op
                            // and rhs.
                            consumedTokens.add(p);
                            processCondition(conditionText, ccNotEncountered, negatedGroups.peek(), ccRuleConditionItem, ccRuleConditionAndBlock, token, null, null, ccLogicDepth.getCount(), qspConditions);
                            break;
                      }
              }
          }

      }

    private String[] processIndexes(String[] tokensConditions, Set<String> indexVariables, QuotedStringParser qspConditions)
      {
        // Track whether a "[" or "{" group is open; tokens inside it are collected in sb instead
        // of the list.
        ContentContainer<Boolean> ccBracketEncountered = new ContentContainer<Boolean>(false);
        ContentContainer<Boolean> ccCurlyBracketEncountered = new ContentContainer<Boolean>(false);

        List<String> list = new ArrayList<String>();

        // Each "[" or "{" replaces sb, so a nested opener restarts collection from itself.
        StringBuffer sb = new StringBuffer();
        for( String token : tokensConditions )
          {
            switch( token )
              {

                case "[":
                    sb = new StringBuffer();
                    ccBracketEncountered.setValue(true);
                    sb.append(token);
                    break;

                case "]":
                    ccBracketEncountered.setValue(false);

                    sb.append(token);

                    // A "[...]" group is appended to the token before it, such as a name taking
                    // its subscript; with no earlier token the error is logged and the group is
                    // dropped.
                    if( !list.isEmpty() )
                      {
                        int lastIndex = list.size() - 1;
                        String lastToken = list.remove(lastIndex);
                        list.add(lastToken + sb.toString());
                      }
                    else
                      CoreLogger.showError("Rule List is empty, processing", tokensConditions);
                    break;

                case "{":
                    sb = new StringBuffer();
                    ccCurlyBracketEncountered.setValue(true);
                    sb.append(token);
                    break;

                case "}":
                    ccCurlyBracketEncountered.setValue(false);
                    sb.append(token);
                    // A brace group becomes a token of its own instead of joining the one before.
                    list.add(sb.toString());
                    break;

                default:

                    if( ccBracketEncountered.getValue() || ccCurlyBracketEncountered.getValue() )
                      {
                        // Inner tokens are separated by one space but none follows the opener, so
                        // [, i, j, ] build "[i j]" when unmapping leaves i and j unchanged.
                        if( !sb.toString().endsWith("{") && !sb.toString().endsWith("[") )
                          sb.append(" ");
                        // Inner tokens go back through the parser's unmapping, as
                        // parseTokensOutcome does for $$ placeholders.
                        sb.append(qspConditions.getUnmappedText(token));
                      }
                    else
                      list.add(token);

                    break;
              }

          }
        return list.toArray(new String[list.size()]);
      }

    private void showUnprocessedTokens(String[] tokensConditions, Set<Integer> consumedTokens)
      {
        for( int p = 0; p < tokensConditions.length; p++ )
          {
            // Blank tokens, such as the single empty token from an empty text, are never reported.
            if( !tokensConditions[p].trim().isEmpty() )
              if( !consumedTokens.contains(p) )
                {
                  String value = tokensConditions[p];
                  CoreLogger.showError("Unprocessed Token", value);
                }
          }
      }

    /**
     * Adds one item to the current and block. The item is negated by a "not" before it or by a
     * negated group around it, not by both; the pending "not" is cleared here.
     */
    private void processCondition(String conditionText, ContentContainer<Boolean> ccNotEncountered, boolean negatedGroup, ContentContainer<RuleConditionItem> ccRuleConditionItem, ContentContainer<RuleConditionAndBlock> ccRuleConditionAndBlock, String lhs, String op, String rhs, int depth, QuotedStringParser qspConditions)
      {
        RuleConditionAndBlock ruleConditionAndBlock = ccRuleConditionAndBlock.getValue();
        if( ruleConditionAndBlock != null )
          {
            // The pending "not" and the group state cancel each other: "not x" inside "not ( ...
            // )" yields an item that is not negated.
            Boolean hasNot = ccNotEncountered.getValue() != negatedGroup;
            ccNotEncountered.setValue(false);
            RuleConditionItem ruleConditionItem = ruleConditionAndBlock //
                .addRuleConditionItem(lhs, op, rhs, depth, hasNot, qspConditions);
            ccRuleConditionItem.setValue(ruleConditionItem);
          }
        else
          CoreLogger.showError("Rule Condition Expected", conditionText);
      }

    // #######################
    // OUTCOME
    // #######################

    private void parseTokensOutcome(String[] tokensOutcome0, String outcomeText, QuotedStringParser qspOutcome)
      {

        String[] tokensOutcome;
        // A text holding "SQL Expression--" skips folding, so "[" and "]" stay separate tokens and
        // drive the table capture below.
        if( outcomeText.contains("SQL Expression--") )
          {
            tokensOutcome = tokensOutcome0;
          }
        else
          {
            Set<String> indexVariables = new HashSet<String>();
            String[] tokensOutcome1 = processIndexes(tokensOutcome0, indexVariables, qspOutcome);
            tokensOutcome = processMethods(tokensOutcome1, indexVariables, qspOutcome);
          }

        ContentContainer<String> ccCrud = new ContentContainer<String>(null);
        ContentContainer<String> ccFromInto = new ContentContainer<String>(null);

        ContentContainer<Integer> ccLogicDepth = new ContentContainer<Integer>(0);

        ContentContainer<Boolean> ccBracketOpen = new ContentContainer<Boolean>(false);

        ContentContainer<RuleOutcome> ccRuleOutcome = new ContentContainer<RuleOutcome>(null);

        ContentContainer<Boolean> ccSqlEncountered = new ContentContainer<Boolean>(false);
        ContentContainer<Boolean> ccTriggersEncountered = new ContentContainer<Boolean>(false);
        ContentContainer<Boolean> ccTriggeredByEncountered = new ContentContainer<Boolean>(false);

        // The outcome is registered before the walk, so it exists even when every token is
        // rejected.
        ccRuleOutcome.setValue(ruleComposite.addOutcome(outcomeText));
        Set<Integer> consumedTokens = new HashSet<Integer>();

        // Sorted sets, so tables and trigger names reach addOutcomeSql in natural order with
        // duplicates merged.
        SortedSet<String> tables = new TreeSet<String>();
        SortedSet<String> triggeredBySet = new TreeSet<String>();
        SortedSet<String> triggersSet = new TreeSet<String>();

        // Convert pseudo patterns such as $$[4] back to their original text
        for( int p = 0; p < tokensOutcome.length; p++ )
          {
            String token = tokensOutcome[p];
            if( token.contains("$$") )
              tokensOutcome[p] = qspOutcome.getUnmappedText(token);
          }

        for( int p = 0; p < tokensOutcome.length; p++ )
          {
            String token = tokensOutcome[p];

            switch( token )
              {

                case ",":
                    consumedTokens.add(p);
                    break;

                case "into":
                case "from":
                    ccFromInto.setValue(token);
                    consumedTokens.add(p);
                    break;

                case "{":
                    consumedTokens.add(p);
                    break;

                case "}":
                    consumedTokens.add(p);
                    break;

                case "(":
                    ccLogicDepth.increment();
                    consumedTokens.add(p);
                    break;

                case ")":
                    ccLogicDepth.decrement();
                    consumedTokens.add(p);
                    break;

                case "[":
                    // While open, plain tokens after an SQL Expression-- token are taken as table
                    // names.
                    ccBracketOpen.setValue(true);
                    consumedTokens.add(p);
                    break;

                case "]":
                    ccBracketOpen.setValue(false);
                    consumedTokens.add(p);
                    break;

                case "SQL":
                    ccSqlEncountered.setValue(true);
                    consumedTokens.add(p);
                    break;

                case "Expression--insert":
                case "Expression--select":
                case "Expression--update":
                case "Expression--delete":
                    // A later Expression-- token overwrites an earlier one, as addOutcomeSql runs
                    // only once after the walk.
                    ccCrud.setValue("SQL " + token);
                    consumedTokens.add(p);
                    break;

                case "+=":
                case "-=":
                case "*=":
                case "/=":
                case "|=":
                case "&=":
                case "%=":
                case "=":

                    // An operator first or last lacks an operand on one side; it is logged and
                    // left unconsumed, so it is reported again as unprocessed.
                    if( p == 0 || p >= tokensOutcome.length - 1 )
                      {
                        CoreLogger.showError("Illegeal Construct", outcomeText);
                        break;
                      }

                    // variable is the preceding token to the +=, -= etc

                    String lhs = tokensOutcome[p - 1];
                    String op = tokensOutcome[p];
                    String rhs = tokensOutcome[p + 1];

                    // Tokens x, +=, 5 give outcome variable (x, +=, 5); x was passed over earlier
                    // because isOp saw += after it, and 5 is skipped when reached because it is
                    // consumed here.
                    RuleOutcome ruleOutcome = ccRuleOutcome.getValue();
                    if( ruleOutcome != null )
                      ruleOutcome.addOutcomeVariable(lhs, op, rhs);
                    else
                      CoreLogger.showError("Rule Outcome Expected", outcomeText);

                    consumedTokens.add(p - 1);
                    consumedTokens.add(p);
                    consumedTokens.add(p + 1);
                    break;

                case "and":
                    break;

                case "triggered-by":

                    ccTriggeredByEncountered.setValue(true);
                    consumedTokens.add(p);

                    break;

                case "triggers":

                    ccTriggersEncountered.setValue(true);
                    consumedTokens.add(p);

                    break;

                default:

                    // Outcome operands allow only letters, digits, _, -, # and $, so tokens
                    // carrying brackets, parentheses or commas stop here unconsumed.
                    if( !token.matches("[0-9A-Za-z_\\-\\#\\$]+") )
                      {
                        break;
                      }

                    // Tokens already consumed as part of an assignment are skipped

                    if( consumedTokens.contains(p) )
                      break;

                    // check if it is a construct such as $$[1] += 5

                    if( isOp(tokensOutcome, p + 1) )
                      break;

                    // Marked consumed only after the checks above, so the left operand of an
                    // assignment is left for the operator case.
                    consumedTokens.add(p);

                    // Triggered By and Triggers
                    if( ccTriggeredByEncountered.getValue() )
                      {
                        // Both flags stay set once seen and triggered-by is tested first, so after
                        // both keywords every later plain token goes to triggeredBySet.
                        triggeredBySet.add(token);
                        break;
                      }

                    if( ccTriggersEncountered.getValue() )
                      {
                        triggersSet.add(token);
                        break;
                      }

                    // Tokens SQL, Expression--select, from, [, orders, ] give crud "SQL
                    // Expression--select", fromInto "from" and table orders.
                    if( ccCrud.getValue() != null && ccBracketOpen.getValue() )
                      {
                        tables.add(token);
                        break;
                      }

                    ruleOutcome = ccRuleOutcome.getValue();
                    // Any other operand becomes a variable with no operator or value.
                    if( ruleOutcome != null )
                      ruleOutcome.addOutcomeVariable(token, null, null);
                    else
                      CoreLogger.showError("Rule Outcome Expected", outcomeText);

                    break;
              }
          }

        // Runs once after the walk, so the outcome gets at most one SQL part.
        addOutcomeSql(outcomeText, ccCrud, ccFromInto, ccRuleOutcome, tables, triggeredBySet, triggersSet);
        showUnprocessedTokens(tokensOutcome, consumedTokens);
      }

    /**
     * Folds a call "name ( args )" into one token by concatenating without spaces, so "max ( a , b
     * )" becomes "max(a,b)". A "(" at index 0 or right after (, not, and, or, =, ==, >=, >, <, <=
     * or != stays a grouping token; after any other token it starts a call. An unclosed
     * call swallows the rest of the tokens.
     */
    private String[] processMethods(String[] tokens, Set<String> indexVariables, QuotedStringParser qspOutcome)
      {
        // Indices are dropped only after the scan so positions stay stable while folding; the
        // folded text overwrites the name token at p-1.
        List<Integer> dropList = new ArrayList<Integer>();
        for( int p = 0; p < tokens.length; p++ )
          {
            String token = tokens[p];
            switch( token )
              {

                case "(":

                    if( p == 0 )
                      break;

                    String prev = tokens[p - 1];

                    // Compared in lower case, so "NOT (" or "AND (" also stays a grouping token.
                    switch( prev.toLowerCase() )
                      {
                        case "(":
                        case "not":
                        case "and":
                        case "or":
                        case "=":
                        case _EQ:
                        case _GE:
                        case _GT:
                        case _LT:
                        case _LE:
                        case _NE:
                            break;

                        default:

                            // Depth starts at 1 for this "(" and reaches 0 at its matching ")":
                            // tokens f, (, g, (, x, ), ) give f(g(x)); the later visit to the
                            // inner "(" also folds g(x) into the g slot, which is dropped anyway.
                            ContentContainer<Integer> ccDepth = new ContentContainer<Integer>(1);

                            StringBuffer sbMethod = new StringBuffer();
                            sbMethod.append(prev);
                            sbMethod.append(token);
                            dropList.add(p);

                            for( int p2 = p + 1; p2 < tokens.length; p2++ )
                              {
                                dropList.add(p2);

                                // Tokens are joined with no separator, commas included.
                                sbMethod.append(tokens[p2]);
                                if( tokens[p2].equals("(") )
                                  ccDepth.increment();
                                else
                                if( tokens[p2].equals(")") )
                                  ccDepth.decrement();

                                if( ccDepth.getCount() == 0 )
                                  break;
                              }

                            tokens[p - 1] = sbMethod.toString();

                      }
                    break;

                default:
                    break;
              }
          }

        List<String> resultTokens = new ArrayList<String>();
        for( int p = 0; p < tokens.length; p++ )
          if(!dropList.contains(p))
            resultTokens.add(tokens[p]);

        return resultTokens.toArray(new String[0]);
      }

    private boolean isOp(String[] tokensOutcome, int p)
      {
        // A position past the end has no operator, so the last token is never an assignment's left
        // side.
        if( p < tokensOutcome.length )
          {

            String op = tokensOutcome[p];

            switch( op )
              {
                case "+=":
                case "-=":
                case "*=":
                case "/=":
                case "|=":
                case "&=":
                case "%=":
                case "=":
                    return true;

                default:
                    return false;
              }

          }
        return false;
      }

    private void addOutcomeSql(String outcomeText, ContentContainer<String> ccCrud, ContentContainer<String> ccFromInto, ContentContainer<RuleOutcome> ccRuleOutcome, SortedSet<String> tables, SortedSet<String> triggeredBySet, SortedSet<String> triggersSet)
      {
        String crud = ccCrud.getValue();

        // Without an SQL Expression-- token no SQL outcome is added, and gathered tables and
        // trigger names are not passed on.
        if( crud != null )
          {
            RuleOutcome ruleOutcome = ccRuleOutcome.getValue();
            if( ruleOutcome != null )
              {
                String fromTo = ccFromInto.getValue();
                ruleOutcome.addRuleOutcomeSql(crud, fromTo, tables, triggeredBySet, triggersSet);

                // crud, fromInto and tables are emptied after the hand-off; triggeredBySet and
                // triggersSet are not.
                ccCrud.setValue(null);
                ccFromInto.setValue(null);
                tables.clear();
              }
            else
              CoreLogger.showError("Rule Condition Expected", outcomeText);
          }
      }

    public RuleComposite getRuleComposite()
      {
        return ruleComposite;
      }

  }
