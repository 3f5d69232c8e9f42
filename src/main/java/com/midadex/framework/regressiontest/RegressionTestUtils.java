/*
 * Static regression-test setup hook taking task support and an assignment id; its body is empty,
 * so calls have no effect.
 */
package com.midadex.framework.regressiontest;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.metrics.ITaskSupport;

import java.io.FileNotFoundException;
import java.io.IOException;

public class RegressionTestUtils implements CoreConstants {

	public static void setupRegressionTest(ITaskSupport taskSupport, String assignmentId) throws IOException, FileNotFoundException {
		// nothing to do here
	}
	
}
