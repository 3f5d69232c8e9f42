/*
 * HtmlBase subclass that returns the tag "span" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlSpan extends HtmlBase {

	public HtmlSpan(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "span";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
