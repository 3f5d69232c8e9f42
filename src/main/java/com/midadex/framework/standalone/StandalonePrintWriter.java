/*
 * A PrintWriter over a supplied Writer that adds nothing to the base class.
 */
package com.midadex.framework.standalone;

import java.io.PrintWriter;
import java.io.Writer;

public class StandalonePrintWriter  extends PrintWriter {
	public StandalonePrintWriter(Writer out) {
		super(out);
	}
}
