/*
 * Keeps regex patterns and their names in two parallel lists, so index p gives a pattern and its
 * name. Entries keep insertion order, and an index out of range throws.
 */
package com.midadex.framework.semantic.processor;

import java.util.ArrayList;

public class MatchPatternArray 
{
	private ArrayList<String> _matchPatterns = new ArrayList<String>();
	private ArrayList<String> _patternNames = new ArrayList<String>();
	
	public void addMatchPattern(String pattern, String name) 
	{	_matchPatterns.add(pattern);
		_patternNames.add(name);
	}
	public int getSize()
	{	return _matchPatterns.size();
	}
	public String getPattern(int p)
	{	return _matchPatterns.get(p);
	}
	public String getPatternName(int p) 
	{	return _patternNames.get(p);
	}
}
