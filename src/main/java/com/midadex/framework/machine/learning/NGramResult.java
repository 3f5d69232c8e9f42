/*
 * Sorted map from abbreviation token to its chosen business name, exposed to Gson; adding a token
 * again replaces its earlier entry.
 */
package com.midadex.framework.machine.learning;

import com.google.gson.annotations.Expose;

import java.util.SortedMap;
import java.util.TreeMap;

public class NGramResult 
{
	@Expose 
	private SortedMap< String, String > map = new TreeMap<String, String>();
	
	public void addEntry( String abv, String bestMatch )
	{
		map.put( abv, bestMatch );
	}
	
	public String getBusinessName( String item )
	{
		return map.get( item );
	}
}
