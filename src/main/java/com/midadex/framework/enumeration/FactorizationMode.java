/*
 * Chooses the factorization criterion: maximum length or maximum occurrence.
 */
package com.midadex.framework.enumeration;

public enum FactorizationMode {
	MAX_LENGTH,
	MAX_OCCURANCE;
}
