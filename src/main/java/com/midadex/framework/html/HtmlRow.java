/*
 * HtmlBase subclass that returns the tag "tr" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlRow extends HtmlBase {

	public HtmlRow(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "tr";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
