/*
 * Pairs a text value with an optional format object; equality and hashing use only the text, and
 * testName checks the format's element name.
 */
package com.midadex.framework.html;

import com.midadex.framework.logic.HtmlFormatObject;

public class CellText {

	private final String text;
	private final HtmlFormatObject htmlFormatObject;
	
	public CellText(String text, HtmlFormatObject htmlFormatObject) {
		this.text=text;
		this.htmlFormatObject=htmlFormatObject;
	}

	public String getText() {
		return text;
	}
	
	public HtmlFormatObject getHtmlFormatObject() {
		return htmlFormatObject;
	}

	
	@Override
	public int hashCode() {
		return text.hashCode();
	}

	/**
	 * Cells with equal text are equal even when their format objects differ; text must be
	 * non-null, since this and hashCode call methods on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CellText) {
			CellText item=(CellText) obj;
			return item.getText().equals(getText());
		}
		return super.equals(obj);
	}
	
	/**
	 * Matches case-insensitively against any given name; false when there is no format object or
	 * it has no element name.
	 */
	public boolean testName(String... names) {
		if (htmlFormatObject!=null) {
			if (htmlFormatObject.getElemName()!=null) {
				for (String name : names) {
					if (htmlFormatObject.getElemName().equalsIgnoreCase(name)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
