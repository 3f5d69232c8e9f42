package com.midadex.common.file;

import com.google.gson.annotations.Expose;

/**
 * The file that a program reads or writes.
 */
public class FileConnect {

	@Expose
	private final String file;

	public FileConnect(String file) {
		this.file = file;
	}
}
