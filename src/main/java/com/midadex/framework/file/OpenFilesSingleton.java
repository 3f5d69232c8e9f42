/*
 * Process-wide registry of open streams and writers under caller-chosen keys, so they can be
 * closed one at a time or all together. Print writers, output streams and input streams sit in
 * three separate maps, and the key lookups consult only the print-writer map. A caller registers a
 * stream after opening it and releases it through a flushAndClose overload, while flushAndCloseAll
 * sweeps whatever is left and warns about each leftover. The maps are plain HashMaps with no
 * locking.
 */
package com.midadex.framework.file;

import com.midadex.framework.log.CoreLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OpenFilesSingleton {
	private final Map<String, PrintWriter> mapPrintWriters     = new HashMap<String,PrintWriter>();
	private final Map<String, InputStream> mapInputStream      = new HashMap<String,InputStream>();
	private final Map<String, OutputStream> mapOutputStream    = new HashMap<String, OutputStream>();
	private static final OpenFilesSingleton _this = new OpenFilesSingleton();

	private OpenFilesSingleton() {}
	public static OpenFilesSingleton getInstance() {
		return _this;
	}

	/**
	 * Input streams are not counted, so a registry holding only input streams reports zero.
	 */
	public int getNumberOfOpenFiles() {
		return mapPrintWriters.size() + mapOutputStream.size();
	}

	public void register( String key, PrintWriter out ) {
		mapPrintWriters.put( key, out );
	}
	public void register( String key, OutputStream out ) {
		mapOutputStream.put( key, out );
	}
	public void register( String key, InputStream fis ) {
		mapInputStream.put( key, fis );
	}

	public boolean containsKey( String name ) {
		return mapPrintWriters.containsKey( name);
	}

	public PrintWriter getPrintWriter( String name ) {
		return mapPrintWriters.get( name);
	}

	public PrintWriter remove( String name ) {
		return mapPrintWriters.remove( name);
	}

	/**
	 * Returns the live key view of the print-writer map, so removing through it drops entries.
	 */
	public Set<String> keySet() {
		return mapPrintWriters.keySet();
	}



	/**
	 * Drops at most one key bound to this stream, the first found in hash order, then flushes and
	 * closes the stream even if it was never registered.
	 */
	public void flushAndClose( OutputStream out ) throws IOException {
		Set<String> dropList = new HashSet<String>();
		for (String key : mapOutputStream.keySet()) {
			if (mapOutputStream.get( key ).equals( out ) ) {
				dropList.add( key );
				break;
			}
		}
		for (String key : dropList ) {
			mapOutputStream.remove(key);
		}
		out.flush();
		out.close();
	}
	/**
	 * Every key bound to this writer is dropped; keys are collected first so the map is not
	 * changed while it is being iterated.
	 */
	public void flushAndClose( PrintWriter out ) throws IOException {
		Set<String> dropList = new HashSet<String>();
		for (String key : mapPrintWriters.keySet()) {
			if (mapPrintWriters.get( key ).equals( out ) ) {
				dropList.add( key );
			}
		}
		for (String key : dropList ) {
			mapPrintWriters.remove(key);
		}
		out.flush();
		out.close();
	}

	private void showOpenFiles() {
		for ( String key : mapOutputStream.keySet() ) {
			CoreLogger.showWarning( "OutstreamStream still open", key);
		}
		for ( String key : mapPrintWriters.keySet() ) {
			CoreLogger.showWarning( "mapPrintWriter still open", key);
		}
	}
	/**
	 * Closes input streams, then output streams, then writers, clearing each map after its loop;
	 * an IOException from a stream stops the sweep and leaves later entries open and registered.
	 */
	public void flushAndCloseAll() throws IOException {
		int numberOfOpenFiles = this.getNumberOfOpenFiles();
		if (numberOfOpenFiles > 0) {
			CoreLogger.showWarning( "Files Still Open", numberOfOpenFiles);
		}
		showOpenFiles();

		OutputStream out;
		for (String key : mapInputStream.keySet()) {
			mapInputStream.get( key ).close();
		}
		mapInputStream.clear();
		for (String key : mapOutputStream.keySet() ) {
			out = mapOutputStream.get(key);
			out.flush();
			out.close();
		}
		mapOutputStream.clear();
		for (PrintWriter writer : mapPrintWriters.values()) {
			writer.flush();
			writer.close();
		}
		mapPrintWriters.clear();
	}
}
