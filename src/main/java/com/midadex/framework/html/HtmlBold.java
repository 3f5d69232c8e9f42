/*
 * A b element with no text of its own; its body comes from added children.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlBold extends HtmlBase {

	public HtmlBold(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() 
	{
		return "b";
	}

	@Override
	protected String getContent() 
	{
		return null;
	}
}
