package com.midadex.framework.ast;

import java.util.TreeMap;

/**
 * Whole-line replacements: each key is a trimmed output line, its value the line written
 * instead.
 */
public class ChangeMap extends TreeMap<String, String> {

	private static final long serialVersionUID = 1L;
}
