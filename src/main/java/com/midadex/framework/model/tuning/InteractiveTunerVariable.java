package com.midadex.framework.model.tuning;

/**
 * Tuner variable returned by InteractiveTuner; setType keeps no state.
 */
public class InteractiveTunerVariable {

	public void setType(String type) {
	}

}
