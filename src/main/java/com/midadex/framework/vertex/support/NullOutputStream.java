/*
 * Discards every byte; the inherited array writes also end in this empty write.
 */
package com.midadex.framework.vertex.support;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream{
	@Override
	public void write(int b) throws IOException {
	}
}
