/*
 * Holds an ordered list of FileAccess entries, exposed for Gson, which accepts duplicates.
 */
package com.midadex.common.file;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * This defines a list of defined file accesses
 * 
 *
 */
public class FileAccessList {
	@Expose
	private final List<FileAccess> list = new ArrayList<FileAccess>();

	public void addFileAccess(FileAccess fileAccess) {
		list.add(fileAccess);
	}

	/**
	 * The index must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
	 */
	public FileAccess getItem(int index) {
		return list.get(index);
	}

	/**
	 * Returns the internal list itself, so callers can add or remove entries directly.
	 */
	public List<FileAccess> getList() {
		return list;
	}

}
