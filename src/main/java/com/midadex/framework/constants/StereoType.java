/*
 * Maps stereotype strings to enum constants through a map filled in a static block, and maps back
 * through a reverse map built lazily on the first getName call.
 */
package com.midadex.framework.constants;

import com.midadex.framework.exception.StereotypeException;

import java.io.Serializable;
import java.util.HashMap;

public enum StereoType implements Serializable {
	
	DEFAULT,
	JUMP_POINT,
	PL1_PROGRAM,
	INACTIVE,
	START_POINT,
	PACKAGE;
	
	private static final HashMap<String,StereoType> _stereoType2Enum = new HashMap<String,StereoType>();
	private static HashMap<StereoType,String> _enum2Stereotype = null;
	
	static {
		_stereoType2Enum.put("",DEFAULT);
		_stereoType2Enum.put("jump-point",JUMP_POINT);
		_stereoType2Enum.put("pl1-program",PL1_PROGRAM);
		_stereoType2Enum.put("inactive",INACTIVE);
		_stereoType2Enum.put("start-point",START_POINT);
		_stereoType2Enum.put("package",PACKAGE);

	}
	
	/**
	 * Synchronized, so concurrent first calls build the reverse map only once; every later call
	 * still takes the class lock, then finds the map already set.
	 */
	private static synchronized void initialize() {
		if (_enum2Stereotype==null) {
			_enum2Stereotype = new HashMap<StereoType,String>();
			for (String key : _stereoType2Enum.keySet()) {
				 _enum2Stereotype.put(_stereoType2Enum.get(key),key);
			}
		}
	}
	
	/**
	 * Lookup is exact and case-sensitive: "jump-point" gives JUMP_POINT, while "Jump-Point" or
	 * null throws StereotypeException.
	 */
	public static StereoType getEnum(String stereoType) {
		StereoType ont = _stereoType2Enum.get(stereoType);
		if (ont==null) throw new StereotypeException(stereoType);
		return ont;
		
	}
	
	public static String getName(StereoType constant) {
		initialize();
		return _enum2Stereotype.get(constant);
		
	}
	
	/**
	 * Returns -1 for null; otherwise the declaration position, e.g. PL1_PROGRAM gives 2.
	 */
	public static int getOrdinal(StereoType stereoType) {
		if (stereoType==null) return -1;
		return stereoType.ordinal();
	}
	
	
}
