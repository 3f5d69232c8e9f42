/*
 * HtmlBase subclass that returns the tag "pre" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlPre extends HtmlBase {

	public HtmlPre(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "pre";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
