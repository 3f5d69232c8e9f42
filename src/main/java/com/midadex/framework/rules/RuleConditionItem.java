/*
 * Models one comparison in a parsed rule condition, such as "a == 1", with its nesting depth and
 * negation. Equality, hashing and ordering all rest on the rendered text, which already encodes
 * depth and negation, so these items sort predictably inside the TreeSet of an AND block.
 */
package com.midadex.framework.rules;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class represents a single condition item of a rule, made of a left-hand
 * side, an optional operator and right-hand side, its nesting depth and an
 * optional negation.
 */
public class RuleConditionItem implements Comparable<RuleConditionItem>, CoreConstants {
    private final String lhs;

    private final String op;

    private final String rhs;

    private final Integer depth;

    private final Boolean hasNot;

    public RuleConditionItem(String lhs, String op, String rhs, int depth, Boolean hasNot,
            QuotedStringParser qspConditions) {
        this.lhs = lhs;
        this.op = op;
        // Placeholders from QuotedStringParser are turned back into the quoted literals, so
        // qspConditions must be non-null whenever rhs holds "$$".
        if (rhs != null && rhs.contains("$$")) {
            this.rhs = qspConditions.getUnmappedText(rhs);
        }
        else {
            this.rhs = rhs;
        }

        // A negative depth is logged and clamped to 0 so the indent in getText is never negative.
        if (depth < 0) {
            this.depth = 0;
            CoreLogger.showError("Invalid Depth", depth);
        }
        else {
            this.depth = depth;
        }
        this.hasNot = hasNot;
    }

    public String getLhs(boolean removeIndexes) {
        return getVariable(removeIndexes, this.lhs);
    }

    /**
     * With removeIndexes, everything from the first "[" is dropped, e.g. "tbl[i][j]" becomes
     * "tbl".
     */
    private String getVariable(boolean removeIndexes, String var) {
        if (removeIndexes) {
            if (var.contains("[")) {
                return StringUtils.substringBefore(var, "[");
            }
            else {
                return var;
            }
        }
        else {
            return var;
        }
    }

    /**
     * A comma-separated rhs turns "==" into "in" and "!=" into "not in", e.g. rhs "1,2" with "=="
     * gives "in"; getText uses the stored op, not this.
     */
    public String getOp() {
        if (rhs != null && rhs.contains(",")) {
            if (op.equals("==")) {
                return "in";
            }
            else if (op.equals("!=")) {
                return "not in";
            }
        }
        return op;
    }

    public String getRhs(boolean removeIndexes) {
        return getVariable(removeIndexes, rhs);
    }

    public int getDepth() {
        return depth;
    }

    public Boolean getHasNot() {
        return hasNot;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getText());
        builder.append(getDepth());
        builder.append(getHasNot());
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleConditionItem) {
            RuleConditionItem item = (RuleConditionItem) obj;
            if (!item.getText().equals(getText())) {
                return false;
            }
            if (item.depth != depth) {
                return false;
            }
            if (item.hasNot != hasNot) {
                return false;
            }
            return true;
        }
        else {
            return super.equals(obj);
        }
    }

    @Override
    public int compareTo(RuleConditionItem o) {
        int result = getText().compareTo(o.getText());
        if (result != 0) {
            return result;
        }
        result = depth.compareTo(o.depth);
        if (result != 0) {
            return result;
        }
        return 0;
    }

    /**
     * Starts with a newline and depth+1 four-space indents; e.g. lhs "a", op "==", rhs "1", depth
     * 0, hasNot true gives a newline, four spaces and "not(a == 1)". hasNot is unboxed here, so it
     * must be non-null.
     */
    public String getText() {
        int indent = depth + 1;
        final String result;
        if (op != null) {
            result = lhs + " " + op + " " + rhs;
        }
        else {
            result = lhs;
        }
        if (hasNot) {
            return "\n" + "    ".repeat(indent) + "not(" + result + ")";
        }
        else {
            return "\n" + "    ".repeat(indent) + result;
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
