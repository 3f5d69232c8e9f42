package com.midadex.framework.enumeration;

import com.midadex.framework.log.CoreLogger;

public enum OptimizationLevel {

	/**
	 * Each toString is overridden. getOptimizationLevel matches these lower-case strings, not the
	 * constant names.
	 */
	LEVEL_1 {
		@Override
		public String toString() {
			return "level_1";
		}

	},

	LEVEL_2 {
		@Override
		public String toString() {
			return "level_2";
		}
	},

	LEVEL_3 {
		@Override
		public String toString() {
			return "level_3";
		}

	},

	LEVEL_0 {
		@Override
		public String toString() {
			return "level_0";
		}

	},

	DEFAULT {
		@Override
		public String toString() {
			return "default";
		}

	};

	/*
	 * Get enum for string
	 */
	public static OptimizationLevel getOptimizationLevel(String value) {

		// Null and "" both give DEFAULT. Matching is exact and case-sensitive, so "LEVEL_1" is not
		// recognised.
		OptimizationLevel result = DEFAULT;

		// null stays default

		if (value != null) {

			if (value.equals(LEVEL_1.toString())) {
				result = LEVEL_1;
			} else if (value.equals(LEVEL_2.toString())) {
				result = LEVEL_2;
			} else if (value.equals(LEVEL_3.toString())) {
				result = LEVEL_3;
			} else if (value.equals(LEVEL_0.toString())) {
				result = LEVEL_0;
			} else if (value.equals(DEFAULT.toString())) {
				result = DEFAULT;
			} else if (value.equals("")) {
				/**
				 * If blank then default - the null case is covered above (up to the developer
				 * to ensure that token is in XML or config file) ...
				 */
				result = DEFAULT;
			} else {
				// Any other text goes to CoreLogger.fatal. If that call returns, the result stays
				// DEFAULT.
				CoreLogger.fatal("Unknown Processor Mode : " + value);
			}

		}

		return result;

	}

}
