package com.midadex.framework.enumeration;

/**
 * BOTH is its own constant, not a set of the other two, so direction checks must handle it
 * explicitly.
 */
public enum TestDirecttion {

    OLD_TO_NEW  , // test can be applied to MLFC => BIMP requires that
                  // the semantic update starts with the graph part of a MLFC
    NEW_TO_OLD  , // test can be applied to BIMP => MLFC requires that
                  // the semantic update starts with the rich graph part of the BIMP
    BOTH            // test can be applied to BIMP <=> MLFC
}
