/*
 * Variable name paired with the list of values it may take, kept as passed in rather than copied.
 */
package com.midadex.framework.rules;

import java.util.List;

public class CryptoOutcome {

    private final String variable;
    private final List<Object> values;

    public CryptoOutcome(String variable, List<Object> values) {
        this.variable = variable;
        this.values = values;
    }

    public String getVariable() {
        return variable;
    }

    public List<Object> getValues() {
        return values;
    }

    /**
     * Joins values with " OR ", e.g. [1, 2] gives "1 OR 2"; a null element fails on toString.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (Object obj : values) {
            if (sb.length() != 0) {
                sb.append(" OR ");
            }
            sb.append(obj.toString());
        }
        return sb.toString();
    }
}
