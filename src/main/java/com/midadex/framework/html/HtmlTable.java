/*
 * HtmlBase subclass for a table whose helpers add two-cell rows, name then value, through the
 * inherited addRow and addCell. Blank values produce no row. The list helpers number names from 1,
 * so values ["a", "", "c"] under "x" give rows "x 1" and "x 3".
 */
package com.midadex.framework.html;

import com.midadex.framework.schema.NameValuePair;

import java.io.PrintWriter;
import java.util.List;

public class HtmlTable extends HtmlBase {

	public HtmlTable(PrintWriter out) {
		super(out);
	}

	@Override
	protected String getTag() {
		return "table";
	}

	@Override
	protected String getContent() {
		return null;
	}

	/**
	 * Narrows the return type to HtmlTable so attribute calls chain.
	 */
	public HtmlTable setAttribute(String name, String value) {
		super.setAttribute(name, value);
		return this;
	}

	/**
	 * Acts on the table argument, not this: one row with a single bold cell spanning colspan
	 * columns.
	 */
	public void addRowTitle(HtmlTable table, String color, String colspan,
			String name) {
		table.addRow().addCell().setAttribute("bgcolor", color)
				.setAttribute("colspan", colspan).addBold().addContent(name);
	}

	public void addNameValuePair(String name, String value) {
		if(value == null || value.trim().isEmpty()){
			return;
		}
		HtmlRow row = addRow();
		row.addCell().addContent(name);
		row.addCell().addContent(value);
	}

	public void addNameValuePairGroup(String groupName,
			List<NameValuePair<String, String>> nvpList) {
		int count = 0;
		for (NameValuePair<String, String> nvp : nvpList) {
			count++;
			addNameValuePair(groupName + " " + count,
					nvp.getName() + " : " + nvp.getValue());
		}
	}

	public void addNameValuePair(String name, List<String> values) {
		int count = 0;
		for (String value : values) {
			count++;
			addNameValuePair(name + " " + count, value);
		}
	}
}
