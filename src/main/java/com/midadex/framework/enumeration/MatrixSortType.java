package com.midadex.framework.enumeration;

/**
 *
 * Sort by total row sum - asc or desc
 *
 */
public enum MatrixSortType {

	DESCENDING_SUM, ASCENDING_SUM

}
