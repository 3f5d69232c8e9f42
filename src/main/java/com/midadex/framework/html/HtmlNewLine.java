/*
 * HtmlBase subclass with a null tag and a single newline character as its content.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlNewLine extends HtmlBase {

	public HtmlNewLine(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return null;
	}

	@Override
	protected String getContent() {
		return "\n";
	}
}
