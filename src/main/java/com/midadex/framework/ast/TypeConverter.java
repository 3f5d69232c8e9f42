/*
 * Maps a text value to converted text.
 */
package com.midadex.framework.ast;

public interface TypeConverter {
	String convert(String text);
}
