package com.midadex.framework.windows.workarounds;

import com.midadex.framework.log.CoreLogger;

import java.io.File;

public class WindowsWorkarounds {

	public WindowsWorkarounds() {

	}

	/**
	 * Resolve the canonical path of a file, falling back to the plain path
	 * when it cannot be resolved.
	 * 
	 * @param f
	 *            - the directory in question
	 * @return canonical path, or the plain path on failure
	 */
	public static String getCanonicalPath(File f) {
		// getCanonicalPath can throw an IOException or a SecurityException; either one is logged
		// and the plain path is returned, so callers always get a string.
		try {
			return f.getCanonicalPath();
		} catch (final Exception ex) {
			CoreLogger.showError("Unable to resolve C14N Path", f.getPath());
			return f.getPath();
		}
	}
}
