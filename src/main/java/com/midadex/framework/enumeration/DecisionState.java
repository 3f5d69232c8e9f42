package com.midadex.framework.enumeration;

/**
 * Only equality tests have a constant here.
 */
public enum DecisionState
{
    /**
     * This represents the decision that involves a test for equality
     */
    EQUALS,
}
