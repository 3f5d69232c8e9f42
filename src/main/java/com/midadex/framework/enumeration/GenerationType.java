/*
 * Says whether a generation is normal or external.
 */
package com.midadex.framework.enumeration;

public enum GenerationType {
	NORMAL,
	EXTERNAL
}
