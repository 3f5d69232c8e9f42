/*
 * Writes trace output for one task to two writers taken from the task support: a summary trace and
 * a detailed trace, which receive most lines in parallel. The path is the task's simple class name
 * plus the support's file name. With no task the path stays null, and the stack-based location
 * helpers then write nothing. Titles are framed with plus signs inside a bordered box. Locations
 * are found by formatting a freshly thrown exception's stack trace and scanning it for the
 * helper's own frame.
 */
package com.midadex.framework.trace;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TraceLogger implements CoreConstants {

	// ---------------------------------------------------
	// attributes
	private final IStandaloneTask task;
	private final ITaskSupport support;
	private final String path;
	private final PrintWriter outTrace;
	private final PrintWriter outTraceDetail;

	// ---------------------------------------------------
	public TraceLogger(IStandaloneTask task, ITaskSupport support) throws IOException {

		this.task = task;
		this.support = support;

		if (task != null) {

			// Example: task class RunTask and file a.xml give the path RunTask/a.xml.
			this.path = this.task.getClass().getSimpleName() + "/" + this.support.getFileName();

			this.outTrace = support.getTracePrintWriter(path);
			this.outTraceDetail = support.getTraceDetailPrintWriter(path);

		} else {

			this.path = null;

			// Writers are still requested, here with a null path; only captureMethod and
			// logLocation check the path before writing.
			this.outTrace = support.getTracePrintWriter(path);
			this.outTraceDetail = support.getTraceDetailPrintWriter(path);

		}

	}

	// ---------------------------------------------------
	public PrintWriter getOutTrace() {
		return outTrace;
	}

	public PrintWriter getOutTraceDetail() {
		return outTraceDetail;
	}

	public String getPath() {
		return path;
	}

	public void adMainTitleToLog(String title) {

		println(outTrace, title);
		println(outTraceDetail, title);

	}

	// ---------------------------------------------------
	public void flush() {
		this.outTrace.flush();
		this.outTraceDetail.flush();
	}

	// ---------------------------------------------------
	public void println() {
		outTrace.println();
		outTraceDetail.println();
	}

	/**
	 * The public print and println methods do not flush; call flush() or a title method, which
	 * flushes.
	 */
	public void println(Object s) {
		outTrace.println(s);
		outTraceDetail.println(s);
	}

	public void print(String s) {
		outTrace.print(s);
		outTraceDetail.print(s);
	}

	public void addTitleToLog(String title) {

		int textLength = title.length();
		// Example: "Run" has no surrounding spaces, so offset is (3 - 3 - 2) / 2 = -1 and padding
		// is 5, giving "+++++ Run +++++". Padding grows past 5 only with at least 14 characters of
		// leading and trailing whitespace.
		int offset = (textLength - title.trim().length() - 2) / 2;
		int padding = Math.max(5, offset);
		String m = "+".repeat(padding) + " " + title + " " + "+".repeat(padding);

		printlnWithBorder(outTrace, m);
		outTrace.flush();

		printlnWithBorder(outTraceDetail, "+".repeat(padding) + " " + title + " " + "+".repeat(padding));
		outTraceDetail.flush();
	}

	public void captureMethod() {

		if (path != null) {
			// capture information on the method from which this method was called
			try {
				// Throwing and catching a fresh exception captures the current call stack as text.
				throw new Exception();
			} catch (Exception e) {

				StringWriter sw = new StringWriter();

				PrintWriter out = new PrintWriter(sw);

				e.printStackTrace(out);

				out.flush();

				sw.flush();

				String trace = sw.toString();

				// A CRLF turns into two newlines, and extractTraceList drops the blank lines this
				// makes.
				trace = trace.replace("\r", "\n");
				trace = trace.replace("\t", " ");

				try {
					sw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				out.close();

				List<String> listTrace = extractTraceList(trace);

				int start = -1;
				for (int p = 0; p < listTrace.size(); p++) {
					// The line naming captureMethod is its own frame. The first line after it is
					// the method that called captureMethod, and the next is that method's caller.
					if (listTrace.get(p).contains(".captureMethod")) {
						start = p;
					} else if (start != -1) {

						String m = "Called Method : " + listTrace.get(p);

						String div = "-".repeat(m.length());
						println(outTrace, div);
						println(outTrace, m);
						println(outTraceDetail, div);
						println(outTraceDetail, m);

						// The caller line is printed only when one exists; otherwise the detail
						// trace gets a closing divider instead.
						if (p + 1 < listTrace.size() && !listTrace.get(p + 1).isEmpty()) {

							String m1 = "Called From   : " + listTrace.get(p + 1);
							// Sized from m, so this divider matches the Called Method line, not
							// m1.
							String div1 = "-".repeat(m.length());
							println(outTrace, m1);
							println(outTrace, div1);
							println(outTraceDetail, m1);
							println(outTraceDetail, div1);
						} else {
							println(outTraceDetail, div);
						}

						break;

					}
				}

			}
		}

	}

	public static List<String> showTrace() {
		return showTrace(null);
	}

	/**
	 * Only the message is written to the string writer, so a null message yields an empty list and
	 * logs nothing. Each non-empty line is also sent to CoreLogger.
	 */
	public static List<String> showTrace(String message) {

		StringWriter sw = new StringWriter();

		PrintWriter out = new PrintWriter(sw);

		if (message != null) {
			out.println(message);
		}

		out.flush();

		sw.flush();

		String trace = sw.toString();

		trace = trace.replace("\r", "\n");
		trace = trace.replace("\t", " ");

		try {
			sw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		out.close();

		String[] linesTrace = trace.split("\n");
		for (String entry : linesTrace) {
			if (!entry.trim().isEmpty()) {
				CoreLogger.println(entry);
			}
		}

		return extractTraceList(trace);

	}

	/**
	 * Splits on newlines and keeps each line that is not blank after trimming, without trimming
	 * the kept lines.
	 */
	private static List<String> extractTraceList(String trace) {

		String[] linesTrace = trace.split("\n");
		List<String> listTrace = new ArrayList<String>();

		for (String entry : linesTrace) {

			if (!entry.trim().isEmpty()) {
				listTrace.add(entry);
			}

		}

		return listTrace;
	}

	public void logLocation() {

		if (path != null) {

			// capture information on the method from which this method was called
			try {
				throw new Exception();
			} catch (Exception e) {

				StringWriter sw = new StringWriter();

				PrintWriter out = new PrintWriter(sw);

				e.printStackTrace(out);

				out.flush();

				sw.flush();

				String trace = sw.toString();

				trace = trace.replace("\r", "\n");
				trace = trace.replace("\t", " ");

				try {
					sw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				List<String> listTrace = extractTraceList(trace);

				int start = -1;
				for (int p = 0; p < listTrace.size(); p++) {
					// As in captureMethod, the line after this method's own frame is the caller,
					// written once between dividers on both writers.
					if (listTrace.get(p).contains(".logLocation")) {
						start = p;
					} else if (start != -1) {

						String m = "Log Location : " + listTrace.get(p);

						String div = "-".repeat(m.length());

						println(outTrace, div);
						println(outTrace, m);
						println(outTrace, div);

						println(outTraceDetail, div);
						println(outTraceDetail, m);
						println(outTraceDetail, div);
						break;

					}
				}

				out.close();

			}

		}

	}

	// ------------------------------------------------------------
	private void println(PrintWriter out, String s) {
		out.println(s);
		out.flush();
	}

	private void printlnWithBorder(PrintWriter out, String title) {

		int textLength = title.length();
		// Recomputes the padding from the already framed title. For "+++++ Run +++++" (15 chars)
		// it is 5, which makes a 28-character boxed line between two 28-dash rules.
		int offset = (textLength - title.trim().length() - 2) / 2;
		int padding = Math.max(5, offset);
		String m = "|" + " ".repeat(padding - 1) + " " + title + " " + " ".repeat(padding) + "|";
		out.println("-".repeat(m.length()));

		out.println(m);

		out.println("-".repeat(m.length()));

		out.flush();
	}

	public void showError(String name, Object value) {

		if (value != null) {
			outTraceDetail.println(getPaddedDescription(name) + value.toString());
		} else {
			// A null value prints as "null" through string concatenation.
			outTraceDetail.println(getPaddedDescription(name) + value);
		}

		CoreLogger.showError(name, value);
	}

	private String getPaddedDescription(String desc) {
		// Names shorter than 30 characters are padded with spaces. Longer names are kept whole, so
		// the colon column can shift.
		String description = StringUtils.rightPad(desc, 30) + ": ";
		return description;
	}

	public void showWarning(String name, String value) {
		outTraceDetail.println(getPaddedDescription(name) + value);
		CoreLogger.showWarning(name, value);
	}
}
