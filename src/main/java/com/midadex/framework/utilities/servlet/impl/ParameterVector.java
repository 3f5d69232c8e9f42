/*
 * Vector whose add refuses any parameter whose name ends in "_sel" and returns false without
 * storing it; the parameter's name must be non-null.
 */
package com.midadex.framework.utilities.servlet.impl;

import java.util.Vector;

@SuppressWarnings("serial")
public class ParameterVector<T> extends Vector<RequestParameter> {

	@Override
	public synchronized boolean add(RequestParameter e) {
		boolean result = false;
		if (e.getName().endsWith("_sel")) {
			result = false;
		} else {
			result = super.add(e);
		}
		return result;
	}

}
