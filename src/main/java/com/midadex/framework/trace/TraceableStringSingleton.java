/*
 * Keeps one process-wide registry that gives each distinct name a trace id and collects the trace
 * strings recorded for that name, such as line numbers. The first registration of a name creates
 * an id from the count of existing ids, and later registrations add to the same set.
 * TraceableString values wrap a name and its id, compare and hash by name alone, and read their
 * traces back from the singleton. clear() empties both maps.
 */
package com.midadex.framework.trace;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TraceableStringSingleton implements CoreConstants {

	// --------------------------------------------------
	private static final TraceableStringSingleton _this = new TraceableStringSingleton();

	// --------------------------------------------------
	// name to trace id
	// trace id to the traces registered for it
	private final Map<String, String> mapName2TraceId = new TreeMap<String, String>();
	/**
	 * Each id's set is a TreeSet, so traces sort as strings: "10" comes before "9".
	 */
	private final Map<String, SortedSet<String>> mapTraceId2Traces = new TreeMap<String, SortedSet<String>>();

	// --------------------------------------------------
	private TraceableStringSingleton() {
	}

	public static TraceableStringSingleton getInstance() {
		return _this;
	}

	// --------------------------------------------------
	public TraceableString registerTrace(String name, SortedSet<String> traces) {

		// The first trace creates or finds the id, and the rest are then added to its set. An
		// empty set makes first() throw NoSuchElementException.
		TraceableString ts = registerTrace(name, traces.first());
		mapTraceId2Traces.get(ts.getTraceId()).addAll(traces);

		return ts;
	}

	public TraceableString registerTrace(String name, String trace) {

		if (!mapName2TraceId.containsKey(name)) {

			// Ids run trace-0, trace-1 and so on, because ids are only added until clear() resets
			// the count.
			String traceId = "trace-" + mapTraceId2Traces.size();

			SortedSet<String> traces = new TreeSet<String>();
			traces.add(trace);

			mapTraceId2Traces.put(traceId, traces);
			mapName2TraceId.put(name, traceId);

			TraceableString ts = new TraceableString(name, traceId);

			return ts;

		}

		String traceId = mapName2TraceId.get(name);

		mapTraceId2Traces.get(traceId).add(trace);

		// A new wrapper is returned on each call; it equals earlier ones because equality uses the
		// name only.
		return new TraceableString(name, traceId);
	}

	public TraceableString getTraceableString(ASTElement elem) {
		// Uses the element's text attribute as the name and its line-count attribute as the trace,
		// the same attribute names the line-numbering tasks write.
		return registerTrace(elem.getAttribute("text"), elem.getAttribute("line-count"));
	}

	public SortedSet<String> getTraces(String traceId) {
		return mapTraceId2Traces.get(traceId);
	}

	public SortedSet<String> getTracesFromName(String name) {
		String traceId = mapName2TraceId.get(name);
		if (traceId != null) {
			return mapTraceId2Traces.get(traceId);
		}

		return null;
	}

	public class TraceableString implements Comparable<TraceableString> {

		final String name;
		final String traceId;

		private TraceableString(String name, String traceId) {
			this.name = name;
			this.traceId = traceId;
		}

		public SortedSet<String> getTraces() {
			SortedSet<String> traces = TraceableStringSingleton.getInstance().getTraces(traceId);
			// Returns a copy, so callers cannot change the registry's set through it.
			return new TreeSet<String>(traces);
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public int compareTo(TraceableString o) {
			return this.name.compareTo(o.name);
		}

		@Override
		public int hashCode() {
			HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(this.name);
			return builder.toHashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof TraceableString) {
				TraceableString item = (TraceableString) obj;
				return this.name.equals(item.name);
			}

			// For any other type this is Object identity, so the result is false.
			return super.equals(obj);
		}

		public String getTraceId() {
			return traceId;
		}

		public String asString() {
			return this.name;
		}

		public boolean contains(String s) {
			return this.name.contains(s);
		}

		public boolean matches(String s) {
			return this.name.matches(s);
		}
	}

	public void clear() {
		mapName2TraceId.clear();
		mapTraceId2Traces.clear();
	}
}
