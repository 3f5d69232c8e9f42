/*
 * HtmlBase element whose tag and text content are both fixed by the constructor, so one class can
 * serve as any simple text element.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlHeader extends HtmlBase {
	private final String tag;
	private final String text;

	public HtmlHeader(PrintWriter out, String type, String text) {
		super(out);
		this.tag = type;
		this.text = text;
	}

	@Override
	protected String getTag() {
		return tag;
	}

	@Override
	protected String getContent() {
		return text;
	}

}
