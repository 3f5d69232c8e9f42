/*
 * A td element; its body is only the children added to it.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlCell extends HtmlBase {

	public HtmlCell(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() 
	{
		return "td";
	}

	@Override
	protected String getContent() 
	{
		return null;
	}
}
