/*
 * Holder pairing a file name with an input stream of its content; the stream is passed through and
 * is never opened or closed here.
 */
package com.midadex.framework.file.iterator;

import java.io.InputStream;

public class GrapheneTarget {
	private InputStream _stream;
	private String _fileName = null;
	
	public GrapheneTarget( String fileName, InputStream stream ) {
		_fileName = fileName;
		_stream = stream;
	}
	
	public InputStream getInputStream() {
		return _stream;
	}
	
	public String getFileName() {
		return _fileName;
	}
	
	
}
