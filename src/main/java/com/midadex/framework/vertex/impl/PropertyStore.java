/*
 * Stores a vertex's string property values, optionally checking each against a validator before it
 * is set. Integer values and increments are converted to strings and sent through the same private
 * setter, and every public method locks on the store.
 */
package com.midadex.framework.vertex.impl;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.vertex.validation.CustomVertexValidation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PropertyStore
{
	@Expose
	private final Map<VertexProperty, String> _properties = new HashMap<VertexProperty, String>();

	public synchronized String get(VertexProperty key)
	{
		return _properties.get(key);
	}

	public synchronized void remove(VertexProperty key)
	{
		_properties.remove(key);
	}

	public synchronized String setPropertyValue(VertexProperty vertexProperty, String propValue, CustomVertexValidation vertexValidation, OntClass occ,
			String name, String fieldID)
	{
		return setProperty(vertexProperty, propValue, vertexValidation, occ, name, fieldID);
	}

	private String setProperty(VertexProperty vertexProperty, String propValue, CustomVertexValidation vertexValidation, OntClass occ, String name,
			String fieldID)
	{
		// A validator that throws stops the value from being stored; a null validator skips
		// checking.
		if (vertexValidation != null)
		{
			vertexValidation.validateProperty(occ, name, vertexProperty, propValue, fieldID);
		}

		_properties.put(vertexProperty, propValue);

		// Returns the value read back from the map, which is the value just put.
		return _properties.get(vertexProperty);
	}

	public synchronized String setPropertyValue(VertexProperty vertexProperty, int value, CustomVertexValidation vertexValidation, OntClass occ, String name,
			String fieldID)
	{
		String propValue = Integer.toString(value);

		return setProperty(vertexProperty, propValue, vertexValidation, occ, name, fieldID);
	}

	public synchronized Set<VertexProperty> keySet()
	{
		// Returns the map's live key view, so later changes to the store show through it and it is
		// read outside this lock.
		return _properties.keySet();
	}

	public synchronized void clear()
	{
		_properties.clear();
	}

	public synchronized String incrementProperty(VertexProperty vertexProperty, CustomVertexValidation validator, OntClass occ, String name, String fieldID)
	{
		// The current string is read as an integer and increased by one, so "4" is stored as "5".
		String value = Integer.toString(IntegerUtilities.getValue(get(vertexProperty)) + 1);

		return setProperty(vertexProperty, value, validator, occ, name, fieldID);
	}
}
