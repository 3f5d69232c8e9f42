/*
 * An a element; its attributes and body come only from setAttribute and added children.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlAnchor extends HtmlBase {

	public HtmlAnchor(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() 
	{
		return "a";
	}

	@Override
	protected String getContent() 
	{
		return null;
	}
}
