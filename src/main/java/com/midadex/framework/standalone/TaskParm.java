/*
 * Holds one parameter assignment as returned by the TaskParametersImpl setters: name, value and
 * output level in final fields, with a null level replaced by OutputLevel.getDefault() at
 * construction.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.enumeration.OutputLevel;

public class TaskParm {

	private final String name;
	private final String value;
	private final OutputLevel outputLevel;
	
	public TaskParm(String name, String value,OutputLevel outputLevel) {
		super();
		this.name = name;
		this.value = value;
		if(outputLevel==null) {
			
			this.outputLevel = OutputLevel.getDefault();
			
		} else {
			
			this.outputLevel = outputLevel;
		}
		
	}

	public String getName() {
	
		return name;
	}

	public String getValue() {
	
		return value;
	}
	
	public OutputLevel getOutputLevel() {
	
		return outputLevel;
	}

	/**
	 * Builds a new ParameterSettings each call, carrying the defaulted level rather than null.
	 */
	public ParameterSettings getParameterSettings() {

		return new ParameterSettings(value, outputLevel);
	}

	
}
