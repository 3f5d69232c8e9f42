package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class represents (or models) the business rules as expressed in English
 * text relating to the conditions and the outcomes.
 * Syntax : when <conditions> then <outcomes>. such as
 * 
 * <pre>
 * when a and (b or c or (d and (f or g) or h)) or e then p and q
 * </pre>
 */
public class RuleComposite implements Comparable<RuleComposite>, CoreConstants {
    @Expose private final RuleConditionBlock conditionSet = new RuleConditionBlock();

    @Expose private final RuleOutcomeBlock outcomeSet = new RuleOutcomeBlock();

    /**
     * Constructor that parses the supplied rule text and copies the resulting
     * conditions and outcomes.
     * 
     * @param text the rule text
     * @param removeSubscripts whether subscripts are removed while parsing
     */
    public RuleComposite(String text, boolean removeSubscripts) {
        RuleParser ruleParser = new RuleParser(text, removeSubscripts);
        // Only the parsed condition and outcome sets are used; the parser's composite itself is
        // not kept.
        RuleComposite ruleComposite = ruleParser.getRuleComposite();
        // defensive copy
        conditionSet.addAll(ruleComposite.getConditionSet());
        outcomeSet.addAll(ruleComposite.getOutcomeSet());
    }

    public RuleComposite() {
    }

    /**
     * Conditions are joined by a line holding "or", and outcomes follow "then" with no separator
     * of their own; the whole is prefixed by "when".
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (RuleCondition rc : conditionSet.getRuleConditions()) {
            if (sb.length() != 0) {
                sb.append("\n    or\n");
            }
            sb.append(rc.getConditionText());
        }

        sb.append("\n");
        sb.append("then");
        for (RuleOutcome outcome : outcomeSet.getRuleOutcomes()) {
            sb.append(outcome.getOutcomeText());
        }
        return "when" + sb.toString();
    }

    public RuleConditionBlock getConditionSet() {
        return conditionSet;
    }

    public RuleOutcomeBlock getOutcomeSet() {
        return outcomeSet;
    }

    /**
     * Hash, equality and ordering all depend on the rendered text alone, so two rules rendering
     * alike are equal whatever their tree shape.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getText());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleComposite) {
            RuleComposite item = (RuleComposite) obj;
            return getText().equals(item.getText());
        }
        else {
            return super.equals(obj);
        }
    }

    /**
     * Ordered by rendered text, consistent with equals.
     */
    @Override
    public int compareTo(RuleComposite o) {
        String t1 = getText();
        String t2 = o.getText();
        int result = t1.compareTo(t2);
        if (result == 0) {
            if (t1.equals(t2)) {
                return 0;
            }
            else {
                return -1;
            }
        }
        else {
            return result;
        }
    }

    public RuleCondition addCondition(String text) {
        RuleCondition ruleCondition = new RuleCondition(text);
        conditionSet.addCondition(ruleCondition);
        return ruleCondition;
    }

    public RuleOutcome addOutcome(String outcomeText) {
        RuleOutcome ruleOutcome = new RuleOutcome(outcomeText);
        outcomeSet.addOutcome(ruleOutcome);
        return ruleOutcome;
    }

    @Override
    public String toString() {
        return getText();
    }

    /**
     * Independent variables come from the outcomes only.
     */
    public SortedSet<String> getIndependentVariables() {
        SortedSet<String> result = new TreeSet<String>();
        result.addAll(outcomeSet.getIndependentVariables());
        return result;
    }

    /**
     * Dependent variables merge outcomes and conditions, deduplicated and sorted; literals such as
     * 1, -2.5 or 'Y' are left out.
     */
    public SortedSet<String> getDependentVariables() {
        SortedSet<String> result = new TreeSet<String>();
        result.addAll(outcomeSet.getDependentVariables());
        result.addAll(conditionSet.getDependentVariables());
        result.removeIf(v -> v.matches("[-+]?[0-9.]+|'.*'|\".*\""));
        return result;
    }
}
