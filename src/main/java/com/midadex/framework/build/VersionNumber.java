/*
 * Builds a version string from a fixed prefix, the build_number property read from
 * build_number.properties on the class path, and the current time.
 */
package com.midadex.framework.build;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.FatalTaskException;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class VersionNumber {

	private static final String _VERSION_ = "Version 1.23.0.";
	
	private static final String _RUNNER_BUILD_NUMBER_PROPERTIES = "build_number.properties";
	
	public static String getFrameworklVersion() {
		final Properties properties = new Properties();
		InputStream is = null;
		try {
			is = VersionNumber.class.getClassLoader().getResourceAsStream(_RUNNER_BUILD_NUMBER_PROPERTIES);
			if (is == null)
				throw new FatalTaskException("Property File '" + _RUNNER_BUILD_NUMBER_PROPERTIES + "' NOT found in class path");
			properties.load(is);
		} catch (Exception e) {
			CoreLogger.captureException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					CoreLogger.captureException(e);
				}
			}
		}
		// The date is the time of this call, not of the build.
		return _VERSION_ + properties.get("build_number") + " -- Generated On " + new Date();
	}

	public static String getVersionAndDate() {
		return getFrameworklVersion();
	}

	public static String getMultilineVersionAndDate() {
		return getFrameworklVersion() + "\ngenerated on\n" + new Date();
	}
}
