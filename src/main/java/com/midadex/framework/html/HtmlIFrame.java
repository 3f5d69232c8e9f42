/*
 * HtmlBase element with tag iframe and no text content, since getContent returns null.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlIFrame extends HtmlBase {

	public HtmlIFrame(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "iframe";
	}

	@Override
	protected String getContent() {
		return null;
	}

}
