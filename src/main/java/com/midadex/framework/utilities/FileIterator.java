/*
 * Combines Iterator and Iterable over File with a getPosition accessor.
 */
package com.midadex.framework.utilities;

import java.io.File;
import java.util.Iterator;

public interface FileIterator extends Iterator<File>,  Iterable<File> {
	
	int getPosition();
	
}
