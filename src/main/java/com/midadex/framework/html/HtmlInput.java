/*
 * HtmlBase subclass that returns the tag "input" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlInput extends HtmlBase {

	public HtmlInput(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "input";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
