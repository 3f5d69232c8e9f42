/*
 * Keeps String name/value pairs in insertion order, allowing duplicate names. The list is marked
 * @Expose, so Gson includes it even when configured to serialise only exposed fields.
 */
package com.midadex.framework.utilities;

import com.google.gson.annotations.Expose;
import com.midadex.framework.schema.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ListNameValuePair
{

	
	@Expose
	private final List<NameValuePair<String, String>> list = 
			new ArrayList<NameValuePair<String, String>>();
	
	
	
	public void addNameValuePair ( String name, String value )
	{
		list.add( new NameValuePair<String, String> ( name, value ) );
	}

	public List<NameValuePair<String, String>> getList ()
	{
		// Returns the live list, so a caller's changes alter this object.
		return list;
	}

	
	
	
}
