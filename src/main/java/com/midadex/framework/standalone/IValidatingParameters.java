package com.midadex.framework.standalone;

import com.midadex.framework.constants.StandAloneEnum;

import java.util.Map;

/**
 * <p>IValidatingParameters interface supplies the default values of the standalone parameters.   
 */

public interface IValidatingParameters {
	/**
	 * Keys are StandAloneEnum constants, and each value is that parameter's default as a string.
	 */
	public Map<StandAloneEnum, String> getDefaultValueKeyMap();
}
