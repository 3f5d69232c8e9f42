/*
 * HtmlBase subclass that returns the tag "ul" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlUl extends HtmlBase {

	public HtmlUl(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "ul";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
