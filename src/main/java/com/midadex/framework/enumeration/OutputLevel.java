package com.midadex.framework.enumeration;

/**
 *
 * Output level for calculation - along with output action can be used to group
 * displays / calculation routines in process [M]
 *
 */

public enum OutputLevel {

	LEVEL_0("level-0", 0), LEVEL_1("level-1", 1), LEVEL_2("level-2", 2), LEVEL_3("level-3", 3), LEVEL_4("level-4",
			4), LEVEL_5("level-5", 5);

	private final String name;

	private final int value;

	/**
	 * Constructor with name and numeric level
	 * 
	 * @param name
	 * @param value
	 */
	private OutputLevel(String name, int value) {

		this.value = value;

		this.name = name;

	}

	public String getName() {

		return this.name;

	}

	public int getValue() {

		return this.value;

	}

	/**
	 * Matches hyphenated names such as "level-2". Null or unknown names give LEVEL_0.
	 */
	public static OutputLevel getEnum(String name) {

		OutputLevel[] lvl = OutputLevel.values();

		for (OutputLevel ol : lvl) {
			if (ol.getName().equals(name)) {
				return ol;
			}
		}

		return getDefault();

	}

	public static OutputLevel getDefault() {

		return LEVEL_0;

	}

	/**
	 * True only when this level is strictly lower. For example, LEVEL_1.exceeds(LEVEL_3) is true,
	 * but LEVEL_3.exceeds(LEVEL_3) is false.
	 */
	public boolean exceeds(OutputLevel outputLevel) {

		if (this.getValue() < outputLevel.getValue()) {
			return true;
		}

		return false;

	}

}
