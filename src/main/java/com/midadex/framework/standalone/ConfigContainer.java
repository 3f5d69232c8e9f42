/*
 * Holds one run's configuration. It keeps the raw command-line arguments, named string parameters
 * and named PrintWriter targets, plus a logger that stays null until setCli is called. Parameters
 * sit in a TreeMap, so getParameters iterates names in sorted key order. Setting an existing name
 * again overwrites the earlier value. Asking for a name that was never set returns null.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.log.CoreLoggerInstance;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConfigContainer {
	private final SortedMap<String,String> mapParameters = new TreeMap<>();
	private final Map<String,PrintWriter> mapTargets = new HashMap<>();
	private final String[] args;
	private CoreLoggerInstance cli = null;
	
	public ConfigContainer( String[] args ) {
		this.args = args;
	}
	
	public String[] getArgs() {
		return args;
	}
	
	public void setProperty( String name, String value ) {
		this.mapParameters.put(name, value);
	}
	
	public void setTarget( String name, PrintWriter out ) {
		mapTargets.put( name, out );
	}
	
	public Set<String> getParameters(){
		return mapParameters.keySet();
	}
	
	public String getParameterValue( String parameter ){
		return mapParameters.get(parameter);
	}
	
	public PrintWriter getExternalWriter( String name ) {
		return mapTargets.get( name );
	}

	public CoreLoggerInstance getCli() {
		return cli;
	}

	public void setCli(CoreLoggerInstance cli) {
		this.cli = cli;
	}
}
