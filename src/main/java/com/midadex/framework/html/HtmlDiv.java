/*
 * A div element with no text of its own, so its body is just its printed children.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlDiv extends HtmlBase {

	public HtmlDiv(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() 
	{
		return "div";
	}

	@Override
	protected String getContent() 
	{
		return null;
	}
}
