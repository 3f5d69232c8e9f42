/*
 * Maps keyword names to their output text and records for each name whether it was registered as
 * single-line. put replaces both entries for a name that already exists, and only the text is read
 * back, through get.
 */
package com.midadex.framework.semantic.processor;

import java.util.HashMap;

public class KeywordArray
{
	HashMap<String, String> _keywords = new HashMap<String, String>();
	HashMap<String, Boolean> _singleLine = new HashMap <String, Boolean> ();

	public void put (String keyword, String value)
	{   _keywords.put(keyword, value);
		_singleLine.put(keyword, Boolean.FALSE);
	}
	public void put (String keyword, String value, boolean singleLine)
	{	_keywords.put(keyword, value);
		if(singleLine)
		{	_singleLine.put(keyword, Boolean.TRUE);
		} else
		{	_singleLine.put(keyword, Boolean.FALSE);
		}
	}
	public Object get (String name)
	{
		return _keywords.get(name);
	}
}
