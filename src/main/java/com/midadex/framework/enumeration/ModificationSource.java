/*
 * Three ways a value can be modified: assignment, function call, or both.
 */
package com.midadex.framework.enumeration;

public enum ModificationSource {

	ASSIGNMENT, FUNCTION_CALL, ASSIGNMENT_AND_FUNCTION_CALL

}
