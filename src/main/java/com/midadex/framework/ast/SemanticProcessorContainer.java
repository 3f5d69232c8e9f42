/*
 * Parses bytes from a stream, writing output in the given mode, and reports its type and file
 * path.
 */
package com.midadex.framework.ast;

import com.midadex.framework.enumeration.SemanticProcessorMode;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;

public interface SemanticProcessorContainer {
	void parse(ByteArrayInputStream bais, PrintWriter out, SemanticProcessorMode spMode) throws Exception;
	String getType();
	String getFilePath();
}
