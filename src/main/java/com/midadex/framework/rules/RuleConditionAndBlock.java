package com.midadex.framework.rules;

import com.midadex.framework.constants.CoreConstants;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class represents an AND-ed block of items for a rule.
 * Note that the AND-ed block contains at most one OR-ed block within.
 * This structure is technically a non-binary tree, where the level of
 * separation is typically caused by brackets defined by the rules
 * specification.
 */
public class RuleConditionAndBlock implements Comparable<RuleConditionAndBlock>, CoreConstants {
    private final RuleConditionOrBlock parent;

    /**
     * Items are ordered by their text and depth, not by insertion, which fixes rendering order.
     */
    private final SortedSet<RuleConditionItem> ruleConditionItemSet = new TreeSet<RuleConditionItem>();

    private RuleConditionOrBlock ruleConditionOrBlock = null;

    /**
     * @param parent
     *            the parent that contains this block
     */
    public RuleConditionAndBlock(RuleConditionOrBlock parent) {
        this.parent = parent;
    }

    /**
     * Return the tree set maintained within.
     * 
     * @return
     */
    public SortedSet<RuleConditionItem> getRuleConditionItemSet() {
        return ruleConditionItemSet;
    }

    public void addItem(RuleConditionItem rci) {
        ruleConditionItemSet.add(rci);
    }

    public RuleConditionOrBlock getParent() {
        return parent;
    }

    /**
     * @return the fully processed text including the child bracket block in
     *         parentheses.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (RuleConditionItem rci : ruleConditionItemSet) {

            sb.append(rci.getText());
            // No separator after the last item; equality here is on text, depth and negation.
            if (!ruleConditionItemSet.last().equals(rci)) {
                sb.append(getCombinationOp());
            }
        }

        // The nested OR block is rendered after all items, in "and (" (" (" when there are none)
        // with its closing bracket on its own line indented by depth plus one.
        if (ruleConditionOrBlock != null) {
            sb.append(sb.length() == 0 ? " (" : " and (");
            sb.append(ruleConditionOrBlock.getText());
            sb.append("\n" + "    ".repeat(getDepth() + 1) + ")");
        }

        return sb.toString();
    }

    public RuleConditionItem addRuleConditionItem(String lhs, String op, String rhs, int depth, Boolean hasNot,
            QuotedStringParser qspConditions) {
        RuleConditionItem rci = new RuleConditionItem(lhs, op, rhs, depth, hasNot, qspConditions);
        ruleConditionItemSet.add(rci);
        return rci;
    }

    /**
     * Counts enclosing AND blocks by climbing OR to AND to OR: a block under the root OR gives 0,
     * one inside its bracket gives 1.
     */
    private int getDepth() {
        int depth = 0;
        RuleConditionOrBlock rcp = parent;
        while (rcp != null) {
            RuleConditionAndBlock parent = rcp.getParent();
            rcp = null;
            if (parent != null) {
                rcp = parent.getParent();
                depth += 1;
            }
        }
        return depth;
    }

    /**
     * Overridable separator placed between items.
     */
    protected String getCombinationOp() {
        return " and ";
    }

    @Override
    public String toString() {
        return getText();
    }

    /**
     * @return the ruleConditionOrBlock
     */
    public RuleConditionOrBlock getRuleConditionOrBlock() {
        // Created on first call, so after this getter runs getText renders the bracket even if it
        // stays empty.
        if (ruleConditionOrBlock == null) {
            ruleConditionOrBlock = new RuleConditionOrBlock(this);
        }
        return ruleConditionOrBlock;
    }

    @Override
    public int compareTo(RuleConditionAndBlock o) {
        // Descending by text, the reverse of the other blocks.
        return o.getText().compareTo(getText());
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getText());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleConditionAndBlock) {
            RuleConditionAndBlock item = (RuleConditionAndBlock) obj;
            return getText().equals(item.getText());
        }
        else {
            return super.equals(obj);
        }
    }
}
