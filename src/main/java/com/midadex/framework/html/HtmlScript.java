/*
 * HtmlBase subclass that returns the tag "script" and null content to the inherited rendering.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlScript extends HtmlBase {

	public HtmlScript(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "script";
	}

	@Override
	protected String getContent() {
		return null;
	}
}
