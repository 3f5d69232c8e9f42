/*
 * Arrow shapes for GraphML edges, each named through getName.
 */
package com.midadex.framework.enumeration;

public enum GraphmlArrowType {
	CIRCLE,
	CONCAVE,
	CONVEX,
	CROSS,
	CROWS_FOOT_MANY_MANDATORY,
	CROWS_FOOT_MANY_OPTIONAL,
	CROWS_FOOT_MANY,
	CROWS_FOOT_ONE_MANDATORY,
	CROWS_FOOT_ONE_OPTIONAL,
	CROWS_FOOT_ONE,
	CROWS_FOOT_OPTIONAL,
	DASH,
	DELTA,
	DIAMOND,
	LINE,
	NONE,
	PLAIN,
	SHORT,
	SKEWED_DASH,
	STANDARD,
	T_SHAPE,
	TRANSPARENT_CIRCLE,
	WHITE_CIRCLE,
	WHITE_DELTA_BAR,
	WHITE_DELTA,
	WHITE_DIAMOND;
	
	/**
	 * Lowercases the constant name but keeps its underscores, so WHITE_DELTA_BAR yields
	 * white_delta_bar.
	 */
	public String getName(){
		return this.toString().toLowerCase();
	}
}
