package com.midadex.framework.reflection.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends in "." and the extension.
 */
public class ExtensionMatchFileFilter implements FileFilter {

	private final String suffix;

	public ExtensionMatchFileFilter(String extension) {
		this.suffix = "." + extension;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(suffix);
	}
}
