/*
 * Regex for names: one start character, then letters, digits, '$', '_', '.' or the listed accented
 * letters.
 */
package com.midadex.framework.code.generation;

public interface CodeEmitterConstants {
	public static final String _VALID_JAVA_NAME = "[\\$\\?a-zA-Z_\u00e4\u00f6\u00fc\u00d6\u00c4\u00dc][\\$a-zA-Z0-9_\\.\u00e4\u00f6\u00fc\u00d6\u00c4\u00dc]*";
}
