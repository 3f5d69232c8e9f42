/*
 * Stores an int bit mask per keyword. Names are lower-cased on put but not on get, so a lookup
 * finds an entry only when it passes a lower-case name.
 */
package com.midadex.framework.semantic.processor;

import java.util.HashMap;

public class KeywordFlagsArray 
{   HashMap<String, Integer> _keywordFlags = new HashMap<String, Integer>();
	public int get (String keyword)
	{	int result = 0;
		Object obj = _keywordFlags.get(keyword);
		if(obj != null)
		{	result = (Integer)obj;
		}
		return result;
	}
	public void put(String keyword, int flags) 
	{
		_keywordFlags.put(keyword.toLowerCase(), flags);
	}
	
	/**
	 * True only when every bit of flags is set. An unknown keyword has state 0, so it passes only
	 * when flags is 0.
	 */
	public boolean testState(String keyword, int flags) 
	{   boolean result = false;
		int state = get(keyword);
		if((state & flags)==flags) 
		{	result = true;
		}
		return result;
	}
}
