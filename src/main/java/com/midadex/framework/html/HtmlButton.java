/*
 * A button element with no text of its own; label and attributes come from children and
 * setAttribute.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlButton extends HtmlBase {

	public HtmlButton(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag()
	{
		return "button";
	}

	@Override
	protected String getContent() 
	{
		return null;
	}
}
