/*
 * Five processing states, from missing to processed, with no behaviour.
 */
package com.midadex.framework.enumeration;

public enum ProcessingStatus {

	MISSING, PROCESSED, UNKNOWN, READ, PASS_1

}
