package com.midadex.framework.schema;

import com.midadex.framework.constants.CoreConstants;

/**
 *	Utility class to return the format of a data stream to the requesting routine.
 *
 */
public class ConversionStatus implements CoreConstants
{

	/**
	 * String type is some sort of string, display or text for example.
	 * Numeric type is a complete number.
	 */
	private String _type = "string";
	/**
	 * Stays 0 until setPosition is called.
	 */
	private int _pos = 0;
	
	public void setType (String name)
	{
		_type = name;
	}

	/**
	 * Declared as Object although a String is stored, so callers cast or compare it.
	 */
	public Object getType ()
	{
		return _type;
	}
	
	public void setPosition (int pos)
	{
		_pos = pos;
	}
	
	/**
	 * Used when a signed numeric is being updated and the starting internal position
	 * is needed to flip bits on the correct byte.
	 */
	public int getPosition ()
	{
		return _pos;
	}
}
