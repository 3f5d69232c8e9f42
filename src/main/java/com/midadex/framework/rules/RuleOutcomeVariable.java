/*
 * Holds one variable assignment of a rule outcome as a left side, an operator and a right side,
 * and compares, hashes and orders it by its rendered text.
 */
package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RuleOutcomeVariable implements Comparable<RuleOutcomeVariable>, CoreConstants {
    @Expose
    private final String lhs;

    @Expose
    private final String op;

    @Expose
    private final String rhs;

    public RuleOutcomeVariable(String lhs, String op, String rhs) {
        this.lhs = lhs;
        this.op = op;
        this.rhs = rhs;
    }

    public String getLhs() {
        return lhs;
    }

    public String getOp() {
        return op;
    }

    public String getRhs() {
        return rhs;
    }

    /**
     * With an operator, x, = and 1 render as "x = 1", and a null right side prints as "null"; with
     * a null operator only the left side is returned and rhs is ignored.
     */
    public String getOutcomeText() {
        if (op != null) {
            return lhs + " " + op + " " + rhs;
        }

        return lhs;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(getOutcomeText());
        return builder.toHashCode();
    }

    /**
     * Two variables are equal when they render alike, so a variable with left side x and no
     * operator equals any other rendered simply as x.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RuleOutcomeVariable) {
            RuleOutcomeVariable item = (RuleOutcomeVariable) obj;
            return item.getOutcomeText().equals(getOutcomeText());
        }
        return super.equals(obj);
    }

    @Override
    public int compareTo(RuleOutcomeVariable o) {
        return getOutcomeText().compareTo(o.getOutcomeText());
    }
}
