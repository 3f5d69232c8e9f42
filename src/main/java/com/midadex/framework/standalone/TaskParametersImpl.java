/*
 * Keeps named parameter settings in two sorted maps, a global one and a local one, and answers
 * lookups with local entries taking precedence and backslashes in returned values turned into
 * forward slashes. A plain string map marked with Gson's @Expose is copied into the global
 * settings by initialize, so its entries become visible to lookups only after that call. Setters
 * return a TaskParm describing what was stored, and list getters split comma-separated values.
 * validate compares the global keys with the constants of an enum class and logs what is extra or
 * absent.
 */
package com.midadex.framework.standalone;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.StandAloneEnum;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class TaskParametersImpl<T extends StandAloneEnum> implements TaskParameters<T> {
	
	/**
	 * Raw name to value pairs, read only by initialize; it is never cleared, so calling initialize
	 * again copies the same values over any later global changes.
	 */
	@Expose private SortedMap<String, String> mapGlobal = new TreeMap<String, String>();

	@Expose private SortedName2ParameterSettings mapGlobalSettings = new SortedName2ParameterSettings();

	@Expose private SortedName2ParameterSettings mapLocalSettings = new SortedName2ParameterSettings();
	
	public void initialize() {
		
		// Each entry gets a null output level, and an existing global setting of the same name is
		// replaced.
		for(String key:mapGlobal.keySet()) {
			
			String value = mapGlobal.get(key);
			
			mapGlobalSettings.put(key, new ParameterSettings(value, null));
		}
	}

	/**
	 * Requires a global source-path entry; a local entry of that name is not consulted and no
	 * slash conversion is applied here.
	 */
	public String getSourcePath() {
	
		return mapGlobalSettings.get("source-path").getValue();
	}
	
	public void setSourcePath(String sourcePath) {
		
		mapGlobalSettings.put("source-path", new ParameterSettings(sourcePath, null));
	}
	
	public void setRoot(String root) {
		mapGlobalSettings.put(CoreConstants.ROOT, new ParameterSettings(root, null));
	}
	
	public TaskParm addGlobal(StandAloneEnum standAloneEnum,String value) {
		
		mapGlobalSettings.put(standAloneEnum.getName(), new ParameterSettings(value,null));

		return new TaskParm(standAloneEnum.getName(), value,null);
	}

	/**
	 * Unlike setLocal, ps must not be null here, because its value and output level are read for
	 * the returned TaskParm.
	 */
	@Override
	public TaskParm setGlobal(String standAloneEnum,ParameterSettings ps) {
		
		mapGlobalSettings.put(standAloneEnum, ps);
		
		TaskParm taskParm = new TaskParm(standAloneEnum,ps.getValue(),ps.getOutputLevel());
		
		return taskParm;
	}
	

	/**
	 * Local entries replace global entries with the same name; the local map itself is not
	 * cleared.
	 */
	@Override
	public void addLocalToGlobalParameters() {
	
		Set<String> setLocal = mapLocalSettings.keySet();
		
		for(String nameLocal:setLocal) {
			
			ParameterSettings valueLocal = mapLocalSettings.get(nameLocal);
			
			mapGlobalSettings.put(nameLocal, valueLocal);
		}
		
	}
	
	/**
	 * A null ps is stored as given, and the returned TaskParm then has a null value and, through
	 * its constructor, the default output level.
	 */
	@Override
	public TaskParm setLocal(String name,ParameterSettings ps) {
		
		mapLocalSettings.put(name, ps);
		if(ps != null) {
			return new TaskParm(name,ps.getValue(),ps.getOutputLevel());
		}
		else {
			
			return new TaskParm(name,null,null);
		}	
	}

	/**
	 * Looks in the local map first, then the global one, so a local entry shadows a global one; a
	 * null name or an absent key gives null.
	 */
	@Override
	public ParameterSettings getValue(String name) {
	
		ParameterSettings ps;
		
		if(name == null) {
			
			ps = null;
		}
		
		else if(mapLocalSettings.containsKey(name)) {
			
			ps =  mapLocalSettings.get(name);
		}
		
		else {
			ps =  mapGlobalSettings.get(name);
		}
		
		if(ps != null) {
			String value = ps.getValue();
			
			// normalize backslashes to forward slashes
			if(value != null && value.contains("\\")) {
				
				String value2 = value.replace("\\", "/");
				
				return new ParameterSettings(value2, ps.getOutputLevel());
				
			}
			else {
				return ps;			
			}
			
		}
		else {
			return ps;
		}
		
	}
	
	/**
	 * An empty string is returned when the name is absent from both maps, so callers cannot tell
	 * an absent entry from an empty value.
	 */
	@Override
	public String getValue(StandAloneEnum sae) {
		
		ParameterSettings ps = getValue( sae.getName() );			
		
		if(ps == null) {
			
			return "";
		}
		
		return ps.getValue();
	}

	/**
	 * Returns the live map, so changes made through it act on this instance.
	 */
	@Override
	public SortedName2ParameterSettings getGlobalMap() {
	
		return mapGlobalSettings;
	}

	@Override
	public SortedName2ParameterSettings getLocalMap() {
	
		return mapLocalSettings;
	}

	@Override
	public void clearLocal() {
						
		mapLocalSettings.clear();							
	}
	
	@Override
	public boolean hasKey(String key) {
	
		if(mapGlobalSettings.containsKey(key)) {
			
			return true;
		}
		
		if(mapLocalSettings.containsKey(key)) {
			
			return true;
		}
		
		return false;
	}

	@Override
	public boolean testValueIgnoreCase(String name, String value) {

		// hasKey checks both maps, so getValue finds the same entry; the stored value must not be
		// null, since equalsIgnoreCase is called on it.
		if( hasKey(name) ) {
			
			
			ParameterSettings ps = getValue(name);
			
			if(ps == null) {
				return false;
			}
			else {
				return ps.getValue().equalsIgnoreCase(value);
			}			

		}		
				  
		return false;

	}

	/**
	 * Returns true only when the global keys and the enum names match, apart from blank keys; any
	 * unused or missing name is logged and turns the result false. Local entries are not checked.
	 */
	@Override
	public boolean validate(Class<T> anEnum) {

		SortedMap<String, T> names = new TreeMap<>();

		// If anEnum is not an enum class, getEnumConstants gives null, the loop fails, the
		// exception is logged and names stays empty, so every global key is then reported as
		// unused.
		try {
			T[] fields = anEnum.getEnumConstants();


			for(T f: fields) {

				String name = f.getName();

				names.put(name, f);
			}
		} catch (Exception e) {

			CoreLogger.captureException(e);
		}

		Set<String> jsonSet = getGlobalMap().keySet();

		Set<String> requiredSet = new TreeSet<>();

		SortedSet<T> setMissing = new TreeSet<>();

		SortedSet<String> setUnused = new TreeSet<>(jsonSet);

		requiredSet.addAll(	names.keySet() );

		setUnused.removeAll(requiredSet);

		ContentContainer<Boolean> ccValid = new ContentContainer<>(true);

		if( !setUnused.isEmpty() ) {

			Set<String> unusedBW = new HashSet<>();

			for( String item : setUnused ) {

				// Keys are whitespace-normalized before reporting, and keys that are blank
				// afterwards are dropped, so a blank key alone does not fail validation.
				String cleanBW = StringUtils.normalizeSpace(item).trim();

				if( !cleanBW.isEmpty() ) {
					unusedBW.add(cleanBW);
				}
			}

			if(!unusedBW.isEmpty() ) {

				CoreLogger.showError("Unused Size", unusedBW.size() );

				CoreLogger.showError("Name Unused in Parameter File : " , "Please Remove The Following Entries" );

				for( String name : unusedBW ) {

					CoreLogger.println(name);
				}

				ccValid.setValue(false);
			}

		}

		Set<String> missingEnums = new HashSet<>();

		for( String  name: requiredSet  ) {

			if( !jsonSet.contains(name) ) {

				T standAloneEnum = names.get(name);

				if( standAloneEnum != null ) {
					setMissing.add(standAloneEnum);
				}
				else {
					CoreLogger.showError("Name Missing in : " + anEnum.getName() , name );

					missingEnums.add(  name.toUpperCase().replace("-", "_") );

					ccValid.setValue(false);
				}

			}

		}

		if( !missingEnums.isEmpty() ) {

			CoreLogger.println("Please Add The Following:");

			for( String name : missingEnums ) {

				CoreLogger.println( name + ",//" );
			}
		}

		if( !setMissing.isEmpty() ) {

			CoreLogger.showError("Name Missing in Parameter File : " , "Please Add The Following And Assign Values" );

			for( T t : setMissing ) {

				// Prints a line ready to paste into the parameter file: the quoted name and colon
				// padded to 40 characters, then a placeholder value. setMissing orders these lines
				// by the constants' natural order.
				CoreLogger.println( "    \"" + StringUtils.rightPad( t.getName() + "\":" , 40) + " \"<<enter value here>>\"," );
			}

			ccValid.setValue(false);
		}

		return ccValid.getValue();
	}

	@Override
	public Set<String> getGlobalKeySet() {
	
		return mapGlobalSettings.keySet();
	}

	@Override
	public boolean containsGlobalKey(String key) {

		return mapGlobalSettings.containsKey(key);
	}

	@Override
	public void addEntry(String key, String value) {

		mapGlobalSettings.put(key, new ParameterSettings(value,null));
	}

	/**
	 * Splits the slash-normalized value on commas, trims each piece and drops empty ones, e.g. "
	 * a, b,,c " gives [a, b, c]; an absent name gives an empty list, and the stored value must not
	 * be null, since it is trimmed.
	 */
	@Override
	public List<String> getList(String name) {

		List<String> results = new ArrayList<>();

		ParameterSettings ps = getValue(name);

		if(ps != null) {
			
			String text = ps.getValue().trim();
			
			if( text.contains(",") ){

				String[] items = text.split(",");

				for(String item : items) {
					
					String trim = item.trim();

					if(!trim.isEmpty()) {
						
						results.add(trim);
					}
				}
			}
			else {
				if(!text.isEmpty()) {
					
					results.add(text);
				}
			}
		}

		return results;
	}
	

	/**
	 * Same splitting as getList with each item lower-cased, e.g. "Alpha, BETA" gives [alpha,
	 * beta]; an absent name or a null value yields an empty list.
	 */
	@Override
	public List<String> getListInLowerCase(String name) {			

		List<String> results = new ArrayList<>();	

		ParameterSettings ps = getValue(name);

		if(ps != null) {

			String text = ps.getValue();

			if(text!=null) {

				if( text.contains(",") ){

					String[] items = text.split(",");

					for( String item : items) {

						String trim = item.trim();

						if( !trim.isEmpty() ) {

							results.add( trim.toLowerCase() );
						}
					}
				}
				else {

					if( !text.isEmpty() ) {

						results.add(text.toLowerCase());
					}
				}

				return results;	

			}
			else {
				return new ArrayList<>();
			}


		} else {
			return new ArrayList<>();
		}					
	}
	
	@Override
	public  ParameterSettings getParameterSettings(String name) {
		
		return getValue(name);
	}
	
	/**
	 * An absent name gives an empty string; a stored setting whose value is null still returns
	 * null.
	 */
	@Override
	public String getParameterValue(String name) {
	
		ParameterSettings ps = getValue(name);
		
		if(ps == null) {
			return "";
		}
				
		return ps.getValue();
	}
}
