/*
 * HtmlBase subclass that returns the tag "p" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlParagraph extends HtmlBase {

	public HtmlParagraph(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "p";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
