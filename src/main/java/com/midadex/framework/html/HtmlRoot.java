/*
 * Writes a complete HTML page to the shared PrintWriter. It prints the html and UTF-8 meta tags,
 * then a centered h1 of title plus date when the title is non-empty, then optional disclaimer and
 * version headings. After that it calls print on each child in order, closes the html tag and
 * flushes. The add and suppress methods only set fields, so they must be called before print to
 * take effect.
 */
package com.midadex.framework.html;

import com.midadex.framework.build.VersionNumber;
import com.midadex.framework.constants.CoreConstants;

import java.io.PrintWriter;
import java.util.Date;

public class HtmlRoot extends HtmlBase implements CoreConstants {
	private final String title;
	private String date = "";
	private boolean addDisclaimer = false;
	/**
	 * On by default, so addVersionNumber only matters after suppressVersionNumber.
	 */
	private boolean addVersionNumber = true;

	public HtmlRoot(String title, PrintWriter out) {
		super(out);
		this.title = title;
	}

	@Override
	public void print() {
		out.print("<html>");
		out.print("<meta charset=\"UTF-8\">");
		if (!title.isEmpty()) {
			out.print("<h1 align='center'>" + title + date + "</h1>");
		}
		if (addDisclaimer) {
			out.print("<h5 align='center'>"
					+ "Provisional Not Yet Fully Validated</h5>");
		}

		if (addVersionNumber) {
			out.print("<h5 align='center'>" + VersionNumber.getFrameworklVersion()
					+ "</h5>");
		}

		for (IHtmlHelper item : children) {
			item.print();
		}
		out.print("</html>");
		out.flush();
	}

	@Override
	protected String getTag() {
		return "html";
	}

	@Override
	protected String getContent() {
		return null;
	}

	/**
	 * The time is fixed when this is called, not at print, and it shows only inside the title
	 * heading.
	 */
	public void addDate() {
		date = "<br />" + new Date();
	}

	public void addDisclaimer() {
		this.addDisclaimer = true;
	}

	public void addVersionNumber() {
		this.addVersionNumber = true;
	}

	public void suppressVersionNumber() {
		this.addVersionNumber = false;
	}
}
