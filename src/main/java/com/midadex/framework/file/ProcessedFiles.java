/*
 * Records, for each file name, the sorted set of full source paths seen for it, and resolves a
 * name back to a single path.
 */
package com.midadex.framework.file;

import com.google.gson.annotations.Expose;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ProcessedFiles {
	@Expose
	final SortedMap<String,SortedSet<String>> mapFiles = new TreeMap<String,SortedSet<String>>();

	public void add( ITaskSupport support ) {
		final String fileName = support.getFileName();
		final String fullPath = support.getSource().getFullPath();
		if ( ! mapFiles.containsKey( fileName )) {
			mapFiles.put( fileName, new TreeSet<String>());
		}
		mapFiles.get( fileName ).add( fullPath );
	}
	/**
	 * A known name yields its alphabetically first path, so when two sources share a name only one
	 * path comes back; unknown names are returned unchanged.
	 */
	public String getFilePath( String fileName, String filePath ) {
		if ( mapFiles.containsKey( fileName ) ) {
			return mapFiles.get( fileName ).first();
		}
		else {
			return fileName;
		}
	}
}
