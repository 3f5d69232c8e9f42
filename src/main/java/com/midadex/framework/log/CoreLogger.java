package com.midadex.framework.log;

import java.util.Set;

/**
 * Static logging facade of the framework. Lines go to standard output, errors to standard
 * error, through a console CoreLoggerInstance.
 */
public class CoreLogger {

	private static final CoreLoggerInstance CONSOLE = new CoreLoggerInstance(null, null);

	private CoreLogger() {
	}

	public static void console(String s) {
		CONSOLE.println(s);
	}

	public static void println(Object s) {
		CONSOLE.println(s);
	}

	public static void println() {
		CONSOLE.println();
	}

	public static void print(Object s) {
		CONSOLE.print(s);
	}

	public static void info(String s) {
		CONSOLE.info(s);
	}

	public static void debug(String s) {
		CONSOLE.debug(s);
	}

	public static void warning(String s) {
		CONSOLE.warning(s);
	}

	public static void error(String s) {
		CONSOLE.error(s);
	}

	/**
	 * Writes only the stack trace, with no ERROR: line before it.
	 */
	public static void error(Throwable e) {
		CONSOLE.error(e);
	}

	public static void error(String s, Throwable e) {
		CONSOLE.error(s, e);
	}

	public static void error(String s, Throwable e, MessageType type) {
		// Prefixes the message with the type's string form, then adds the stack trace only when e
		// is not null.
		CONSOLE.error(type + ": " + s);
		if (e != null) {
			CONSOLE.captureException(e);
		}
	}

	/**
	 * Logs the failure; the caller decides whether to go on.
	 */
	public static void fatal(String s) {
		// Writes only a FATAL: line; nothing here stops the program.
		CONSOLE.fatal(s);
	}

	public static void fatal(String s, Throwable e) {
		CONSOLE.fatal(s, e);
	}

	public static void captureException(Throwable e) {
		CONSOLE.captureException(e);
	}

	public static void showStatusHeading(String s) {
		CONSOLE.showStatusHeading(s);
	}

	public static void showStatus(String desc, Object value) {
		CONSOLE.showStatus(desc, value);
	}

	public static void showHighlight(String desc, Object value) {
		CONSOLE.showHighlight(desc, value);
	}

	public static void showDebug(String desc, Object value) {
		CONSOLE.showDebug(desc, value);
	}

	public static void showWarning(String desc, Object value) {
		CONSOLE.showWarning(desc, value);
	}

	public static void showCachedWarning(String desc, Object value) {
		CONSOLE.showCachedWarning(desc, value);
	}

	public static void showError(String desc, Object value) {
		CONSOLE.showError(desc, value);
	}

	public static void showError(String desc, String value, Object detail) {
		CONSOLE.showError(desc, value, detail);
	}

	public static void showNoncomplient(String desc, Object value) {
		CONSOLE.showNoncomplient(desc, value);
	}

	public static void showFixMe(String desc) {
		CONSOLE.showFixMe(desc);
	}

	public static void showFixMe(String desc, Object value) {
		CONSOLE.showFixMe(desc, value);
	}

	public static void showFixMe(Throwable e) {
		CONSOLE.showFixMe(e);
	}

	public static void showFixMeASAP(String desc, Object value) {
		CONSOLE.showFixMeASAP(desc, value);
	}

	public static void uniqueInfo(String s, Set<String> seen) {
		CONSOLE.uniqueInfo(s, seen);
	}

	public static void uniqueWarning(String s, Set<String> seen) {
		CONSOLE.uniqueWarning(s, seen);
	}

	/**
	 * Logs the exception and throws it on, so that the caller stops.
	 */
	public static void throwWrapper(RuntimeException e) {
		// Only the message is logged, not the stack trace, and the same exception object is
		// rethrown unchanged.
		CONSOLE.error(e.getMessage());
		throw e;
	}
}
