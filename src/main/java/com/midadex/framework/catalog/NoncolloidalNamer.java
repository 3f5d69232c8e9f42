/*
 * Provides one shared, stateless instance through getInstance.
 */
package com.midadex.framework.catalog;

public class NoncolloidalNamer {

	private static final NoncolloidalNamer _this = new NoncolloidalNamer();

	private NoncolloidalNamer() {
	}

	public static NoncolloidalNamer getInstance() {
		return _this;
	}
}
