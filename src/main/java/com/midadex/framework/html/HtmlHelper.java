/*
 * Static helpers that write HTML fragments to a PrintWriter: page openings with a heading, table
 * header rows, and closing tags. A caller pairs an openHtml variant, an openTable variant,
 * closeTable and closeHtml. Two table openers also return their header-row markup so it can be
 * reused elsewhere.
 */
package com.midadex.framework.html;

import com.midadex.framework.constants.CoreConstants;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

public class HtmlHelper implements CoreConstants {

	public static void openHtml1(String name, PrintWriter out) {
		out.println("<html>");
		out.println("<head><meta charset=\"UTF-8\"></head>");
		out.println("<body>");
		out.println("<h1 align='center'>" + name + "</h1>");
	}

	public static void openHtml3(String name, PrintWriter out) {
		out.println("<html>");
		out.println("<head><meta charset=\"UTF-8\"></head>");
		out.println("<body>");
		out.println("<h1>" + name + "</h1>");
	}

	/**
	 * The header row has a fixed 300 px height and the cells are rotated -90 degrees, so long
	 * names fit narrow columns. The table tag is left open for closeTable.
	 */
	public static void openTable(List<String> names, PrintWriter out, String cssClass) {
		out.println("<table style='table-layout: fixed;' border=\"1\">");
		out.println("<tr style='height:300px;' bgcolor='lightblue'>");
		for (String name : names) {
			out.println("<th style='transform: rotate(-90deg);white-space: nowrap;border-style: none;'>" + name + "</th>");
	
		}
		out.println("</tr>");

	}

	/**
	 * Only the header row goes into the returned string; the table tag is printed but not
	 * returned.
	 */
	public static String openTable(List<String> names, PrintWriter out) {
		StringBuffer sb = new StringBuffer();
		out.println("<table width='100%' border=\"1\">");
		String part1 = "<tr bgcolor='lightblue'>";
		sb.append(part1);
		out.println(part1);
		for (String name : names) {
			String part2 = "<th>" + name + "</th>";
			sb.append(part2);
			out.println(part2);
		}
		String part3 = "</tr>";
		sb.append(part3);
		out.println(part3);
		return sb.toString();
	}

	/**
	 * Builds two header rows: main titles spanning getRowspan() columns, then every subtitle in
	 * the same order. Columns line up only when each title's getRowspan() equals its number of
	 * subtitles.
	 */
	public static String openTableMultiline(List<HtmlTitle> names, PrintWriter out) {
		StringBuffer sb = new StringBuffer();
		out.println("<table width='100%' border=\"1\">");
		String part1 = "<tr bgcolor='lightblue'>";
		sb.append(part1);
		out.println(part1);
		for (HtmlTitle name : names) {
			String part2 = "<th colspan='" + name.getRowspan() + "'>" + name.getMainTitle() + "</th>";
			sb.append(part2);
			out.println(part2);
		}
		String part3 = "</tr>";
		sb.append(part3);
		out.println(part3);
		//sub title row
		String subTitleRowStart = "<tr bgcolor='lightblue'>";
		sb.append(subTitleRowStart);
		out.println(subTitleRowStart);
		for (HtmlTitle name : names) {
			for (String subTitle : name.getSubTitlesList()) {
				String part2 = "<th>" + subTitle + "</th>";
				sb.append(part2);
				out.println(part2);
			}
		}
		String subTitleRowEnd = "</tr>";
		sb.append(subTitleRowEnd);
		out.println(subTitleRowEnd);

		return sb.toString();
	}

	public static void closeTable(PrintWriter out) {
		out.println("</table>");
	}

	/**
	 * Writes the closing tags but leaves the writer open for the caller.
	 */
	public static void closeHtml(PrintWriter out) {
		out.println("</body>");
		out.println("</html>");
	}

	/**
	 * Puts the current date on a second line of the centred h1, followed by a fixed provisional
	 * notice.
	 */
	public static void openHtmlWithDateAndDisclaimer(String string, PrintWriter out) {
		openHtml1((string + "<br />" + new Date()), out);
		out.println("<h5 align='center'>Provisional Not Yet Fully Validated</h5>");
	}

	public static HtmlBorderedTable addBorderedAndTitledTable(List<String> titles, PrintWriter out) {
		return new HtmlBorderedTable(out, titles);

	}

	public static HtmlRoot getRoot(String title, PrintWriter out) {
		return new HtmlRoot(title, out);
	}

}
