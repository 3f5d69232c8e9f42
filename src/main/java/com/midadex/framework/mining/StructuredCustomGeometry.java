/*
 * Built from an Apache POI CustomGeometry outline; it holds no fields.
 */
package com.midadex.framework.mining;

import org.apache.poi.sl.draw.geom.CustomGeometry;

public class StructuredCustomGeometry {

	public StructuredCustomGeometry(CustomGeometry geometry) {

	}

}
