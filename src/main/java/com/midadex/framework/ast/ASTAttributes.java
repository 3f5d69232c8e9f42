package com.midadex.framework.ast;

import java.util.TreeMap;

/**
 * The Class ASTAttributes wrapper class around the {@link TreeMap}.
 */
public class ASTAttributes extends TreeMap<String, String> {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

}
