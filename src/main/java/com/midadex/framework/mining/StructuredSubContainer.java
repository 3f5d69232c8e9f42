package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StructuredSubContainer extends StructuredContainer
{
	/**
	 * Each getOuterList call appends one more list, so two calls leave two entries.
	 */
	private  @Expose final List<StructuredTextList> list= new ArrayList<StructuredTextList>();
	
	// Creates a new text list, registers it and returns it
	public StructuredTextList getOuterList()
	{
		StructuredTextList subList= new StructuredTextList();
		this.list.add(subList);
		return subList;
	}
}
