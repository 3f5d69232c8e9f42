package com.midadex.framework.rules;

import com.midadex.framework.utilities.bre.BusinessRuleExtractionUtils;
import com.midadex.framework.utilities.bre.VariableDescriptor;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class represents a container for all the intricate conditions that an if
 * statement encompasses in any rule. It simply strings the conditions one after
 * the other leaving each of them to encapsulate all the variations and
 * multiplicities they contain. Trees don't normally support multiplicity and so
 * this capture the conditions where multiple branches make sense for any rule's
 * outcome. Simply OR-ing any number of conditions, provides you the entry to
 * the branches.
 * 
 */
public class RuleConditionBlock implements Comparable<RuleConditionBlock> {
    /**
     * Conditions are ordered and deduplicated by their rendered text.
     */
    private SortedSet<RuleCondition> conditions = new TreeSet<RuleCondition>();

    /**
     * Copies references, so the conditions are shared with the source block.
     */
    public void addAll(RuleConditionBlock conditionSet) {
        this.conditions.addAll(conditionSet.conditions);
    }

    public SortedSet<RuleCondition> getRuleConditions() {
        return conditions;
    }

    public void addCondition(RuleCondition ruleCondition) {
        conditions.add(ruleCondition);
    }

    /**
     * Condition texts are concatenated with no separator.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (RuleCondition ruleCondition : conditions) {
            sb.append(ruleCondition.getConditionText());
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getText());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleConditionBlock) {
            RuleConditionBlock item = (RuleConditionBlock) obj;
            return item.getText().equals(getText());
        }
        else {
            return super.equals(obj);
        }
    }

    @Override
    public int compareTo(RuleConditionBlock o) {
        return this.getText().compareTo(o.getText());
    }

    @Override
    public String toString() {
        return getText();
    }

    /**
     * Collects names from every non-null lhs and rhs in the tree, right-hand values included, plus
     * any index variables.
     */
    public SortedSet<String> getDependentVariables() {
        SortedSet<String> result = new TreeSet<String>();
        for (RuleCondition rc : conditions) {
            walkAndCaptureVariables(rc.getRuleConditionOrBlock(), result);
        }
        return result;
    }

    private void walkAndCaptureVariables(RuleConditionOrBlock ruleConditionOrBlock,
            SortedSet<String> result) {
        for (RuleConditionAndBlock andBlock : ruleConditionOrBlock.getRuleConditionAndBlock()) {
            for (RuleConditionItem item : andBlock.getRuleConditionItemSet()) {
                String lhs = item.getLhs(false);
                if (lhs != null) {
                    VariableDescriptor isolateIndexes = BusinessRuleExtractionUtils
                            .isolateIndexes(lhs);
                    result.add(isolateIndexes.getName());
                    result.addAll(isolateIndexes.getIndexVariables());
                }
                String rhs = item.getRhs(false);
                if (rhs != null) {
                    VariableDescriptor isolateIndexes = BusinessRuleExtractionUtils
                            .isolateIndexes(rhs);
                    result.add(isolateIndexes.getName());
                    result.addAll(isolateIndexes.getIndexVariables());
                }
            }
            // The getter creates the OR block when absent, so it is never null here; an empty
            // block ends the recursion.
            RuleConditionOrBlock oRBlock = andBlock.getRuleConditionOrBlock();
            if (oRBlock != null) {
                walkAndCaptureVariables(andBlock.getRuleConditionOrBlock(), result);
            }
        }
    }
}
