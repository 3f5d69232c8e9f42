/*
 * Base for builders that write matrix output. It holds an optional output target and a logger, and
 * gives subclasses a PrintWriter for either a named output or the target's default one. Without a
 * target, both methods fall back to standard output.
 */
package com.midadex.framework.vertex.analysis;

import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.log.TrackingLogger;

import java.io.IOException;
import java.io.PrintWriter;

public class DependencyMatrixBuilder {
	private final IAdapterOutput _target;
	protected final TrackingLogger _logger;

	public DependencyMatrixBuilder(IAdapterOutput target, TrackingLogger logger) {
		_target = target;
		_logger = logger;
	}
	
	protected PrintWriter getPrintWriter(String name) throws IOException {
		PrintWriter outputStream;
		if (_target != null) {
			outputStream = _target.getPrintWriter(name);
		} else {
			// This writer wraps standard output without auto-flush, so callers must flush it
			// before any text appears.
			outputStream = new PrintWriter(System.out);
		} // if
		return outputStream;
	}

	protected PrintWriter getPrintWriter() throws IOException {
		PrintWriter outputStream;
		if (_target != null) {
			outputStream = _target.getPrintWriter();
		} else {
			outputStream = new PrintWriter(System.out);
		} // if
		return outputStream;
	}
}
