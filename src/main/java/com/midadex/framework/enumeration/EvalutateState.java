/*
 * Result of an evaluation, with an indeterminate state beside true and false.
 */
package com.midadex.framework.enumeration;

public enum EvalutateState {
	TRUE, FALSE, INDETREMINANT
}
