/*
 * HtmlBase subclass that returns the tag "li" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlLi extends HtmlBase {

	public HtmlLi(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "li";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
