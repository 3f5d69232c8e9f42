/*
 * Raw text without a tag: printing writes the string unescaped on its own line, then any children.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlContent extends HtmlBase {

	private String text;
	
	public HtmlContent(PrintWriter out,String text) {
		super(out);
		this.text=text;
	}

	@Override
	protected String getTag() {
		return null;
	}

	@Override
	protected String getContent() {
		return text;
	}
}
