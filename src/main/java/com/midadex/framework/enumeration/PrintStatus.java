package com.midadex.framework.enumeration;

/**
 *
 * ACTIVE = Messages printed to JVM console
 *
 * PASSIVE = Messages added to DOM TEXT element output
 *
 */

public enum PrintStatus {

	ACTIVE, PASSIVE, FILE_ECHO

}
