/*
 * Collects parameter settings keyed by name. The String and enum overloads of addParm that take
 * only a value pass a null output level, which ParameterSettings replaces with
 * OutputLevel.getDefault(). The enum overload keys its entry by the constant's getName(), not by
 * its toString.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.constants.StandAloneEnum;
import com.midadex.framework.enumeration.OutputLevel;

import java.util.Set;

public class LocalParameters {
	private final SortedName2ParameterSettings map = new SortedName2ParameterSettings();
	public LocalParameters() {}
	
	public void addParm( String name, String value ) {
		map.put(name, new ParameterSettings( value, null));
	}
	public void addParm( String name, String value, OutputLevel outputLevel ) {
		map.put(name, new ParameterSettings( value, outputLevel ));
	}
	public void addParm( String name, ParameterSettings parameterSettings ) {
		map.put(name, parameterSettings);
	}
	public void addParm( StandAloneEnum name, String value ) {
		map.put(name.getName(), new ParameterSettings( value, null));
	}
	public Set<String> keySet() {
		return map.keySet(); 
	}
	public ParameterSettings getValue( String name ) {
		return map.get(name);
	}
}
