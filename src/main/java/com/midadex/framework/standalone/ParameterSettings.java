/*
 * Pairs a parameter value with its output level. Both fields carry the Gson Expose annotation, so
 * a Gson built to require it includes them when serializing.
 */
package com.midadex.framework.standalone;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.OutputLevel;

public class ParameterSettings {
	@Expose
	private final String value;
	@Expose
	private final OutputLevel outputLevel;
	
	public ParameterSettings( String value, OutputLevel outputLevel ) {
		this.value = value;
		// A null level falls back to OutputLevel.getDefault() rather than being stored as null.
		if ( outputLevel == null ) {
			this.outputLevel = OutputLevel.getDefault();
		}
		else {
			this.outputLevel = outputLevel;
		}
	}
	
	
	public String getValue() {
		return value;
	}
	
	public OutputLevel getOutputLevel() {
		return outputLevel;
	}
	
	/**
	 * Whitespace-only values count as unpopulated: "  " trims to empty and gives false.
	 */
	public boolean isPopulated() {
		if ( this.value == null ) return false;
		if ( this.value.trim().isEmpty() ) return false;
		return true;
	}
}
