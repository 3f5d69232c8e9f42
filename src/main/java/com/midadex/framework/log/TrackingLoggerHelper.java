/*
 * Keeps one TrackingLogger per thread behind a single shared instance, so setting or removing it
 * affects only the calling thread, and reads see only that thread's logger.
 */
package com.midadex.framework.log;

import com.midadex.framework.vertex.Graph;

/**
 * Holds the tracking logger of the step that runs on the current thread.
 */
public class TrackingLoggerHelper {

	private static final TrackingLoggerHelper INSTANCE = new TrackingLoggerHelper();

	private final ThreadLocal<TrackingLogger> _logger = new ThreadLocal<>();

	public static TrackingLoggerHelper getInstance() {
		return INSTANCE;
	}

	public void setTrackingLogger(TrackingLogger logger) {
		_logger.set(logger);
	}

	public void removeTrackingLogger() {
		_logger.remove();
	}

	public Graph getGraphLogging() {
		final TrackingLogger logger = _logger.get();
		// Null when this thread has no logger, and also when its logger was built with a null
		// graph, so isEnabledLogging can be true while this returns null.
		return logger == null ? null : logger.getGraph();
	}

	public boolean isEnabledLogging() {
		return _logger.get() != null;
	}
}
