package com.midadex.framework.vertex.support;

import java.io.PrintWriter;

/**
 * A PrintWriter that discards everything written to it.
 */
public class NullPrintWriter extends PrintWriter {

	public NullPrintWriter() {
		super(new NullOutputStream());
	}
}
