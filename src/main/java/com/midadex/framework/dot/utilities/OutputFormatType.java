package com.midadex.framework.dot.utilities;

/**
 * Output formats of Graphviz.
 */
public enum OutputFormatType {
	SVG, JPEG, JPG;

	/**
	 * The name that dot takes after -T.
	 */
	public static String getName(OutputFormatType type) {
		return type.name().toLowerCase();
	}
}
