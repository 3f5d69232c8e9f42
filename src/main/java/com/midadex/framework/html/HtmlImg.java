/*
 * HtmlBase element with tag img and no text content, since getContent returns null.
 */
package com.midadex.framework.html;

import java.io.PrintWriter;

public class HtmlImg extends HtmlBase {

	public HtmlImg(PrintWriter out) {
		super(out);

	}

	@Override
	protected String getTag() {
		return "img";
	}

	@Override
	protected String getContent() {
		return null;
	}

}
