package com.midadex.framework.enumeration;

/**
 *
 * Pattern can run until no more changes to contract,
 * or only once
 *
 */
public enum PatternBehaviour {

	REPEAT_UNTIL_NO_CHANGE, PROCESS_ONCE

}
