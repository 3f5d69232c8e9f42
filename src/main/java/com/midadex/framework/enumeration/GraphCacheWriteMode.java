/*
 * Lazy write modes for the graph cache, either exclusive or inclusive.
 */
package com.midadex.framework.enumeration;

public enum GraphCacheWriteMode {
	EXCLUSIVE_LAZY_WRITE_GRAPH_MODE,
	INCLUSIVE_LAZY_WRITE_GRAPH_MODE;
}
