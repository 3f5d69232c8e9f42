package com.midadex.framework.enumeration;

/**
 *
 * Processing modes, looked up by their lower-case,
 * hyphenated names
 *
 */
public enum ProcessingMode {

	DEFAULT,
	UNKNOWN,
	EXTENDED_LIFECYCLE,
	SILENT;

	/**
	 * Compares the input with each constant's hyphenated lowercase name, so "extended-lifecycle"
	 * matches EXTENDED_LIFECYCLE. Upper-case input, an underscore form or null match nothing and
	 * return UNKNOWN.
	 */
	public static ProcessingMode getEnum(String name) {

		ProcessingMode[] pm = ProcessingMode.values();

		for (ProcessingMode p : pm) {

			if (p.getName().equals(name)) {

				return p;

			}

		}

		return UNKNOWN;

	}

	/**
	 * Package-private, and used here to build the lookup keys.
	 */
	String getName() {

		return this.toString().toLowerCase().replace("_", "-");

	}

}
