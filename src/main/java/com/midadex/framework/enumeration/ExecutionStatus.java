/*
 * Overall status of an execution: fatal, normal, or having errors.
 */
package com.midadex.framework.enumeration;

public enum ExecutionStatus {

	FATAL,
	NORMAL,
	HAS_ERRORS;

}
