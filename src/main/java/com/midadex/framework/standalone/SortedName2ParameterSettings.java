package com.midadex.framework.standalone;

import java.util.TreeMap;

/**
 * Parameter settings sorted by parameter name.
 */
public class SortedName2ParameterSettings extends TreeMap<String, ParameterSettings> {

	private static final long serialVersionUID = 1L;
}
