/*
 * Two identifier sources, a variable or a database, with no behaviour.
 */
package com.midadex.framework.enumeration;

public enum IdentifierSourceType {
	
	VARIABLE, 
	DATABASE;

}
