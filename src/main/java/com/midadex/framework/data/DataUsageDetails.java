/*
 * Decides once, in the constructor, how a data usage is rendered. It stores the choice as a
 * resolution, and getBreName switches on it to return a name, a quoted literal, a quoted list or
 * an empty string. The other accessors read the same values list.
 */
package com.midadex.framework.data;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.DataUsageType;

import java.util.List;

public class DataUsageDetails implements CoreConstants {
	public enum DataUsageTypeResolution {BUSINESS_NAME, ORIGINAL_NAME, LITERAL_VALUE, LITERAL_VALUES, EMPTY_VALUE}
	private final DataUsageType ddt;
	private final List<String> values;
	private final String businessName;
	private final String originalName;
	private final DataUsageTypeResolution resolution;

	public DataUsageDetails(final DataUsageType ddt, final List<String> values, final String originalName,
			final String businessName) {

		this.originalName = originalName;
		this.businessName = businessName;
		this.ddt = ddt;
		this.values = values;

		// Figurative names are checked first and case-insensitively, so SPACES or Zeroes give
		// EMPTY_VALUE whatever the type or values; originalName must be non-null because it is the
		// receiver here.
		if (originalName.equalsIgnoreCase("spaces")) {
			resolution = DataUsageTypeResolution.EMPTY_VALUE;

		} else if (originalName.equalsIgnoreCase("space")) {
			resolution = DataUsageTypeResolution.EMPTY_VALUE;

		} else if (originalName.equalsIgnoreCase("zero")) {
			resolution = DataUsageTypeResolution.EMPTY_VALUE;

		} else if (originalName.equalsIgnoreCase("zeros")) {
			resolution = DataUsageTypeResolution.EMPTY_VALUE;

		} else if (originalName.equalsIgnoreCase("zeroes")) {
			resolution = DataUsageTypeResolution.EMPTY_VALUE;

		} else if (this.ddt == DataUsageType.LEVEL88) {
			resolution = DataUsageTypeResolution.LITERAL_VALUES;

		} else if (this.values == null) {
			if (this.businessName.equals(this.originalName)) {
				resolution = DataUsageTypeResolution.ORIGINAL_NAME;

			} else {
				resolution = DataUsageTypeResolution.BUSINESS_NAME;
			}

		} else {
			if (this.values.isEmpty()) {
				if (this.businessName.equals(originalName)) {
					resolution = DataUsageTypeResolution.ORIGINAL_NAME;

				} else {
					resolution = DataUsageTypeResolution.BUSINESS_NAME;
				}

			} else {
				if (this.values.size() == 1) {
					resolution = DataUsageTypeResolution.LITERAL_VALUE;

				} else {
					resolution = DataUsageTypeResolution.LITERAL_VALUES;
				}
			}
		}
	}

	public DataUsageType getDdt() {
		if (ddt == null) {
			return DataUsageType.UNKNOWN;

		} else {
			return ddt;
		}
	}

	public List<String> getValues() {
		return values;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getBreName() {
		switch (resolution) {
			case BUSINESS_NAME:
				return businessName;

			case ORIGINAL_NAME:
				return originalName;

			case LITERAL_VALUE:
				// Every single quote becomes a double quote, so 'ABC' is returned as "ABC".
				return values.get(0).replace("'", "\"");

			case EMPTY_VALUE:
				return "";

			default:
				// The default covers LITERAL_VALUES: a list of A and B prints as [A, B], and the
				// brackets become double quotes around A, B while any inner single quotes stay as
				// they are.
				return values.toString().replace("[", "\"").replace("]", "\"");

		}
	}

	/**
	 * True only for two or more values; a list of exactly one is reported by hasSingleValue
	 * instead.
	 */
	public boolean hasValues() {
		if (values == null) {
			return false;

		} else {
			if (values.isEmpty()) {
				return false;

			} else {
				if (values.size() == 1) {
					return false;

				} else {
					return true;
				}
			}
		}
	}

	public boolean hasSingleValue() {
		if (values == null) {
			return false;

		} else {
			if (values.isEmpty()) {
				return false;

			} else {
				if (values.size() == 1) {
					return true;

				} else {
					return false;
				}
			}
		}
	}

	public String getValue() {
		if (this.hasSingleValue()) {
			return values.get(0);

		} else {
			return null;
		}
	}

	public DataUsageTypeResolution getResolution() {
		return resolution;
	}
}
