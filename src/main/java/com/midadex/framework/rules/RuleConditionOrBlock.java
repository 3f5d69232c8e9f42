/*
 * Holds the alternatives of one bracket level: each child AND block is one branch, and getText
 * joins them with " or ". The parent link points to the enclosing AND block, or is null at the
 * root a RuleCondition creates.
 */
package com.midadex.framework.rules;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is responsible for creating a container for parsed blocks of items
 * for an OR-ed rule.
 */
public class RuleConditionOrBlock implements Comparable<RuleConditionOrBlock> {
    /**
     * Ordered by RuleConditionAndBlock.compareTo, which sorts by text in descending order, so a
     * block equal in text to one already present, such as a second empty block, is not added.
     */
    private final SortedSet<RuleConditionAndBlock> ruleConditionAndBlockSet = new TreeSet<RuleConditionAndBlock>();

    private final RuleConditionAndBlock parent;

    public RuleConditionOrBlock(RuleConditionAndBlock parent) {
        this.parent = parent;
    }

    public RuleConditionAndBlock getParent() {
        return parent;
    }

    /**
     * Creates a new AND block under this OR block and adds it to the set.
     */
    public RuleConditionAndBlock createRuleConditionAndBlock() {
        // The block is placed by its text at creation, while still empty; it is returned even if
        // the add was refused.
        RuleConditionAndBlock ruleConditionAndBlock = new RuleConditionAndBlock(this);
        ruleConditionAndBlockSet.add(ruleConditionAndBlock);
        return ruleConditionAndBlock;
    }

    protected String getCombinationOp() {
        return " or ";
    }

    protected boolean hasChild() {
        return !ruleConditionAndBlockSet.isEmpty();
    }

    @Override
    public String toString() {
        return getText();
    }

    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (RuleConditionAndBlock child : ruleConditionAndBlockSet) {
            if (sb.length() != 0) {
                sb.append(getCombinationOp());
            }
            sb.append(child.getText());
        }
        return sb.toString();
    }

    public SortedSet<RuleConditionAndBlock> getRuleConditionAndBlock() {
        return ruleConditionAndBlockSet;
    }

    @Override
    public int compareTo(RuleConditionOrBlock o) {
        return getText().compareTo(o.getText());
    }
}
