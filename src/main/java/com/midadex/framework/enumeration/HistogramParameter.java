/*
 * Two histogram axis choices, relative or absolute, with no behaviour.
 */
package com.midadex.framework.enumeration;

public enum HistogramParameter {
	
	H_AXIS_RELATIVE,
	H_AXIS_ABSOLUTE;

}
