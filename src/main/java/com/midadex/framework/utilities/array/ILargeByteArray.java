/*
 * Declares a byte source that is filled from a file and then read byte by byte at long positions,
 * with a reset and a bounds test.
 */
package com.midadex.framework.utilities.array;

import java.io.File;
import java.io.IOException;

public interface ILargeByteArray {

	String getLengthText();

	byte getByte(long pos);

	void loadContent(File file) throws IOException;

	boolean isValid(long pos);

	void initialize();

}
