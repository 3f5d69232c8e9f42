/*
 * Display options for graph building: hiding edge names, including logic, or showing everything.
 */
package com.midadex.framework.enumeration;

public enum GraphBuilderStatus {
	HIDE_EDGE_NAMES,INCLUDE_LOGIC,SHOW_ALL;
}
