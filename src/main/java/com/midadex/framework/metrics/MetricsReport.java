/*
 * Collects metric rows in one static instance and renders them as an HTML summary table. Callers
 * take a row from addRow, fill it in, then call generateHtml, which writes the rows in the order
 * they were added.
 */
package com.midadex.framework.metrics;

import com.midadex.framework.html.HtmlBorderedTable;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.html.HtmlRoot;
import com.midadex.framework.html.HtmlRow;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class MetricsReport {
	/**
	 * Created when the class loads, so getInstance returns this same object each time and rows
	 * accumulate across all callers.
	 */
	private static final MetricsReport _this = new MetricsReport();
	
	public static final MetricsReport getInstance() {
		return _this;
	}
	
	private  List<MetricsRow> list = new ArrayList<MetricsRow>();
	
	/**
	 * The row is listed before it is filled, so values set on it afterwards still appear in the
	 * report.
	 */
	public MetricsRow addRow() {
		MetricsRow mr = new MetricsRow();
		list.add(mr);
		return mr;
	}
	
	/**
	 * Writes an html summary table of all collected metrics rows.
	 * 
	 * @param outHtml
	 */
	public void generateHtml(PrintWriter outHtml) {

		HtmlRoot html = HtmlHelper.getRoot("Metrics Summary", outHtml);
		HtmlBorderedTable table= html.addTable("Name", "Lines Of Code", "Lines Of Code - No Comments", "Instructions", "Assignments",
				"Conditionals", "Cyclomatic Complexity", "Normalized Complexity");
		HtmlRow row;
		for (MetricsRow mr : list) {
			row = table.addRow();
			row.addCell().addContent(mr.getName());
			row.addCell().addContent(mr.getLinesOfCode() );
			row.addCell().addContent(mr.getLinesOfCodeNoComments() );
			row.addCell().addContent(mr.getInstructions() );
			row.addCell().addContent(mr.getAssignments() );
			row.addCell().addContent(mr.getConditions() );
			row.addCell().addContent(mr.getCyclomaticComplexity() );
			row.addCell().addContent(mr.getNormalizedComplexity() );
		}
		html.print();
	}

	/**
	 * Returns a new list holding the same row objects. Adding or removing entries leaves the
	 * report alone, but editing a row changes what it prints.
	 */
	public List<MetricsRow> getList() {
		return new ArrayList<MetricsRow>(list);
	}

}
