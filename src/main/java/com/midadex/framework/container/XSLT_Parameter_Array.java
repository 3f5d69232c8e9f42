package com.midadex.framework.container;

import java.util.Vector;

/**
 * This class contains Array of Parameter elements
 * 
 * 
 */
public class XSLT_Parameter_Array {
	//-----------------------------------
	// Array properties
	// -----------------------------------
	private Vector<XSLT_Parameter> vParameter = new Vector<>();

	/**
	 * Find the index of the parameter with the given name.
	 * 
	 * @param name
	 * @return the index, or -1 if not defined
	 */
	public int nameDefined(String name) {
		for (int p = 0; p < vParameter.size(); p++) {
			XSLT_Parameter ns = vParameter.get(p);
			if (ns != null) {
				// Names match exactly and case-sensitively. A null name throws
				// NullPointerException here.
				if (name.compareTo(ns.getName()) == 0) {
					return p;
				}
			}
		}
		return -1;
	}

	/**
	 * @param name
	 * @param value
	 */
	public void defineParameter(String name, Object value) {
		if (value != null) {
			if (name != null) {
				if (name.length() != 0) {
					// The first definition wins, and a later one with the same name is ignored.
					// Null values and null or empty names are ignored as well.
					if (nameDefined(name) == -1) {
						XSLT_Parameter parameter = new XSLT_Parameter();
						parameter.setParameter(name, value);
						vParameter.add(parameter);
					}
				}
			}
		}
		return;
	}

	public int getLength() {
		return vParameter.size();
	}
	
	/**
	 * @param index
	 * @return the parameter name
	 */
	public String getname(int index) {
		// The index is a position in definition order. An index out of range throws.
		return vParameter.get(index).getName();
	}

	/**
	 * @param index
	 * @return the parameter value
	 */
	public Object getvalue(int index) {
		return vParameter.get(index).getValue();
	}

}
