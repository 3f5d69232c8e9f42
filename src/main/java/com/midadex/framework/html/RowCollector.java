/*
 * Writes table rows one at a time. The caller adds cells, and write pads them to maxDepth with
 * non-breaking-space cells, prints one td per cell and keeps the row. A cell is printed empty with
 * no top border when it repeats the text at the same position in the previous row, is not padding,
 * and passes testName for if, else-if or for. Afterwards the list holds only the caller's cells,
 * ready for removeLastEntry and addCell.
 */
package com.midadex.framework.html;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.logic.HtmlFormatObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class RowCollector implements CoreConstants {

	private final static String _NBSP = "&nbsp;";

	private final PrintWriter out;

	private final int maxDepth;
	private final List<CellText> listPrev = new ArrayList<>();

	private final List<CellText> list = new ArrayList<>();

	private final String align;

	private final CellText nbsp = new CellText(_NBSP, null);

	public RowCollector(PrintWriter out, int maxDepth, String align) {
		super();
		this.out = out;
		this.maxDepth = maxDepth;
		this.align = align;
	}

	public void addCell(CellText text) {
		list.add(text);
	}

	public void write() {
		// Example: maxDepth 4 with two cells appends two padding cells; a longer list is left as
		// is.
		while (list.size() < maxDepth) {
			list.add(nbsp);
		}

		out.print("<tr>");
		for (int p = 0; p < list.size(); p++) {
			CellText cellText = list.get(p);
			String originalText = cellText.getText();
			String text = originalText;
			// Only rows of equal length are compared, so the first row never merges.
			if (listPrev.size() == list.size()) {
				CellText cellTextPrev = listPrev.get(p);
				String textPrev = cellTextPrev.getText();
				if (!originalText.equals(_NBSP) && originalText.equals(textPrev)
						&& cellText.testName("if", "else-if", "for")) {
					text = "\"";
				} else {
					text = originalText;
				}
			}

			String style;
			// The quote mark is only an internal marker, turned here into an empty cell.
			if (text.equals("\"")) {
				style = "border-top: none";
				text = "";
			} else {
				style = "";
			}

			String title = "";

			HtmlFormatObject hfo = cellText.getHtmlFormatObject();
			if (hfo != null) {
				if (hfo.getBackgroundColor() != null) {
					style += ";background-color:" + hfo.getBackgroundColor();
				}
				if (hfo.getToolTip() != null) {
					title = " title='" + hfo.getToolTip() + "' ";
				}
			}

			out.print("<td " + title + " style=\"" + style + "\" align=\""
					+ align + "\" >" + text + "</td>");
		}

		// remember this row for comparison with the next one
		listPrev.clear();
		listPrev.addAll(list);
		out.println("</tr>");
		// Strips the padding so later addCell calls extend the caller's cells rather than the
		// padded row.
		while (list.contains(nbsp)) {
			list.remove(nbsp);
		}
	}

	/**
	 * Drops the most recent cell; does nothing on an empty list.
	 */
	public void removeLastEntry() {
		if (!list.isEmpty()) {
			int index = list.size() - 1;
			list.remove(index);
		}
	}

}
