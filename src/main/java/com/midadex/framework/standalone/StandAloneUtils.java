/*
 * Lowercases an enum constant's toString and turns underscores into hyphens, so SOURCE_PATH
 * becomes source-path.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.constants.StandAloneEnum;

public class StandAloneUtils {
	public static String getName( StandAloneEnum sae ) {
		return sae.toString().toLowerCase().replace("_", "-");
	}
}
