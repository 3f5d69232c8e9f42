/*
 * Reads a file as consecutive fixed-length byte records, keeping one record read ahead so that
 * hasNext can answer without touching the file.
 */
package com.midadex.framework.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VariableRecordWalker {
	private FileInputStream _fis = null;
	byte[] next = null;
	public VariableRecordWalker( String path, String encoding, int length ) throws IOException {
		_fis = new FileInputStream( new File( path ));
		next = readRecord(length);
	}
	public boolean hasNext() {
		return next != null;
	}
	public byte[] getRecord(int length) throws IOException {
		byte[] result = next;
		next = readRecord( length );
		return result;
	}
	/**
	 * Any read that returns other than length bytes ends the walk and closes the file; with a
	 * 10-byte file and length 4, two records come back and the last 2 bytes are dropped.
	 */
	private byte[] readRecord(int length) throws IOException {
		int offset    = 0;
		if (_fis == null) {
			return null;
		}
		next = new byte[ length ];
		int len = _fis.read(next, 0, next.length );
		if (len != length ) {
			next = null;
			close();
		}
		return next;
	}
	/**
	 * Releases the underlying file; the walk ends and hasNext answers false.
	 */
	public void close() throws IOException {
		next = null;
		if (_fis != null) {
			FileInputStream fis = _fis;
			_fis = null;
			fis.close();
		}
	}

}
