/*
 * Hands out tuner variables by global and name; each call to findOrCreateVariable returns a new
 * InteractiveTunerVariable.
 */
package com.midadex.framework.model.tuning;

import java.io.File;

public class InteractiveTuner {

	InteractiveTunerVariable variable;

	public InteractiveTuner(File fTunerDir) {
	}

	public InteractiveTunerVariable findOrCreateVariable(String global, String name) {
		return new InteractiveTunerVariable();
	}

}
