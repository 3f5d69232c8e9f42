package com.midadex.framework.enumeration;

/**
 *
 * Input type enumeration
 *
 */
public enum InputType {

	PROGRAM, MODULE

}
