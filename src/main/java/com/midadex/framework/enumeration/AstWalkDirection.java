/*
 * Names the two directions, forward and reverse, that a walk can take.
 */
package com.midadex.framework.enumeration;

public enum AstWalkDirection
{
	FORWARD,
	REVERSE
}
