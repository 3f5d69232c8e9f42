/*
 * A TreeMap keyed by name, so iteration runs in ascending name order.
 */
package com.midadex.framework.singleton;

import java.util.TreeMap;

/**
 * Source details by name.
 */
public class SourceDetailMap extends TreeMap<String, SourceDetail> {

	private static final long serialVersionUID = 1L;
}
