/*
 * An ArrayList of StructuredText whose addText wraps a string, appends it and returns it so its
 * formatting can be set.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class StructuredTextList  extends ArrayList<StructuredText>
{
	private static final long serialVersionUID = 1L;
	private  @Expose String text;
	
	public StructuredText addText(String text)
	{
		StructuredText st= new StructuredText(text);
		this.add(st);
		return st;
	}
}
