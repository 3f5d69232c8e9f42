/*
 * An ArrayList of StructuredMetrics whose fixed serialVersionUID keeps its serialized form stable.
 */
package com.midadex.framework.metrics;

import java.util.ArrayList;

public class MetricsList extends ArrayList<StructuredMetrics>{

	private static final long serialVersionUID = 1L;

}
