package com.midadex.framework.dot.utilities;

/**
 * Graphviz line styles.
 */
public enum Style {
	SOLID, DASHED, DOTTED;

	/**
	 * The style word that dot takes.
	 */
	public static String getName(Style style) {
		return style.name().toLowerCase();
	}
}
