/*
 * Formats log lines with a prefix such as INFO:, WARNING: or ERROR: and writes them to one of two
 * writers, flushing after each write. A null writer means System.out or System.err, wrapped anew
 * on every call. The text method turns each value argument into a string and expands object
 * arrays. showCachedWarning remembers lines for each instance, while uniqueInfo and uniqueWarning
 * record into a set the caller supplies.
 */
package com.midadex.framework.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes the framework's log lines to a run log and an error log. CoreLogger holds one
 * bound to the console (null writers: the current standard output and standard error); a task
 * installs its own for the run-log-file and error-log-file.
 */
public class CoreLoggerInstance {

	private final PrintWriter _log;
	private final PrintWriter _err;
	private final Set<String> _cached = new HashSet<>();

	public CoreLoggerInstance(PrintWriter log, PrintWriter err) {
		_log = log;
		_err = err;
	}

	/**
	 * Object arrays print deeply, e.g. {"a", {1, 2}} gives "[a, [1, 2]]". Primitive arrays are not
	 * Object[], so they fall through to String.valueOf, and null gives "null".
	 */
	static String text(Object value) {
		if (value instanceof Object[]) {
			return Arrays.deepToString((Object[]) value);
		}
		return String.valueOf(value);
	}

	private PrintWriter log() {
		// A new wrapper is made on each call, so a later System.setOut is followed. The writer
		// must be flushed after use because it is not kept.
		return _log != null ? _log : new PrintWriter(System.out);
	}

	private void out(String s) {
		final PrintWriter log = log();
		log.println(s);
		log.flush();
	}

	private void err(String s) {
		final PrintWriter err = _err != null ? _err : new PrintWriter(System.err);
		err.println(s);
		err.flush();
	}

	public void println(Object s) {
		out(text(s));
	}

	public void println() {
		out("");
	}

	public void print(Object s) {
		final PrintWriter log = log();
		log.print(text(s));
		log.flush();
	}

	public void info(String s) {
		out("INFO: " + s);
	}

	public void debug(String s) {
		out("DEBUG: " + s);
	}

	public void warning(String s) {
		out("WARNING: " + s);
	}

	public void error(String s) {
		err("ERROR: " + s);
	}

	public void error(Throwable e) {
		captureException(e);
	}

	public void error(String s, Throwable e) {
		error(s);
		captureException(e);
	}

	public void fatal(String s) {
		err("FATAL: " + s);
	}

	public void fatal(String s, Throwable e) {
		fatal(s);
		captureException(e);
	}

	public void captureException(Throwable e) {
		final StringWriter sw = new StringWriter();
		// A null exception logs the line "exception: null" instead of failing.
		if (e == null) {
			sw.write("exception: null");
		} else {
			e.printStackTrace(new PrintWriter(sw));
		}
		// trim drops the trailing line break of the trace, because println adds its own.
		err(sw.toString().trim());
	}

	public void showStatusHeading(String s) {
		out("=== " + s + " ===");
	}

	public void showStatus(String desc, Object value) {
		out(desc + " " + text(value));
	}

	public void showHighlight(String desc, Object value) {
		out("*** " + desc + " " + text(value));
	}

	public void showDebug(String desc, Object value) {
		out("DEBUG: " + desc + " " + text(value));
	}

	public void showWarning(String desc, Object value) {
		out("WARNING: " + desc + " " + text(value));
	}

	public void showError(String desc, Object value) {
		err("ERROR: " + desc + " " + text(value));
	}

	public void showError(String desc, String value, Object detail) {
		err("ERROR: " + desc + " " + value + " " + text(detail));
	}

	public void showNoncomplient(String desc, Object value) {
		out("NONCOMPLIANT: " + desc + " " + text(value));
	}

	public void showFixMe(String desc) {
		out("FIXME: " + desc);
	}

	public void showFixMe(String desc, Object value) {
		out("FIXME: " + desc + " " + text(value));
	}

	public void showFixMe(Throwable e) {
		// Only the exception's toString goes to the run log, without a stack trace.
		out("FIXME: " + e);
	}

	public void showFixMeASAP(String desc, Object value) {
		err("FIXME ASAP: " + desc + " " + text(value));
	}

	/**
	 * Shows a warning once per description and value for this logger.
	 */
	public void showCachedWarning(String desc, Object value) {
		final String line = desc + " " + text(value);
		// The key joins desc and value with a space, so ("a b", "c") and ("a", "b c") count as the
		// same warning.
		if (_cached.add(line)) {
			showWarning(desc, value);
		}
	}

	public void uniqueInfo(String s, Set<String> seen) {
		// The caller's set is updated here, so it must live as long as repeats should be
		// suppressed.
		if (seen.add(s)) {
			info(s);
		}
	}

	public void uniqueWarning(String s, Set<String> seen) {
		if (seen.add(s)) {
			warning(s);
		}
	}
}
