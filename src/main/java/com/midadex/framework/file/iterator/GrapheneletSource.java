/*
 * Holder pairing a file with an input stream; the reported file name is only the last path
 * segment, taken from File.getName.
 */
package com.midadex.framework.file.iterator;

import java.io.File;
import java.io.InputStream;

public class GrapheneletSource {
	private InputStream _stream;
	private File _file;
	
	public GrapheneletSource( File file, InputStream stream) {
		_stream = stream;
		_file   = file;
	}
	
	public InputStream getInputStream() {
		return _stream;
	}
	
	public File getFile() {
		return _file;
	}
	
	public String getFileName() {
		return _file.getName();
	}
	
}
