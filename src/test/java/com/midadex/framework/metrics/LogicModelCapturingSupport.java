/*
 * A TaskSupportImpl built with no source that keeps all output in memory. Supplemental writers,
 * named supplemental writers and the main writer each append to a StringWriter stored under a
 * name, and tests read the text back through output.
 */
package com.midadex.framework.metrics;

import com.midadex.framework.standalone.ConfigContainer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

/** Test support without a source: every named writer goes to a StringWriter kept under its name. */
public class LogicModelCapturingSupport extends TaskSupportImpl {

	private final Map<String, StringWriter> outputs = new TreeMap<>();

	public LogicModelCapturingSupport(final ConfigContainer cc) {
		super(null, null, cc);
	}

	public String output(final String name) {
		// Gives null for a name whose writer was never requested, so a test can tell an unused
		// output apart from an empty one.
		return outputs.containsKey(name) ? outputs.get(name).toString() : null;
	}

	private PrintWriter writer(final String name) {
		// Repeated requests for one name share a single StringWriter, so text from successive
		// writers accumulates. Autoflush makes println output visible at once.
		return new PrintWriter(outputs.computeIfAbsent(name, k -> new StringWriter()), true);
	}

	@Override
	public PrintWriter getSupplementalPrintWriter(final String name) {
		return writer(name);
	}

	@Override
	public PrintWriter getNamedSupplementalPrintWriter(final String name, final String rawName) {
		// Named writers are stored under the key name/rawName.
		return writer(name + "/" + rawName);
	}

	@Override
	public PrintWriter getPrintWriter() {
		// The main writer is stored under the key index.
		return writer("index");
	}
}
