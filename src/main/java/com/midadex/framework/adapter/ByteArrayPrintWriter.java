package com.midadex.framework.adapter;

import com.midadex.framework.utilities.BitUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * A PrintWriter that keeps its output in memory, text in its encoding and raw bytes as given,
 * and writes the file when it is closed. Option flag 1 suppresses the file write, flag 4
 * compresses the file with GZIP.
 */
public class ByteArrayPrintWriter extends PrintWriter {

	private final File _file;
	private final String _encoding;
	private final int _options;
	private final ByteArrayOutputStream _buffer;
	private boolean _closed = false;

	public ByteArrayPrintWriter(File file, String encoding) throws UnsupportedEncodingException {
		this(file, encoding, 0);
	}

	public ByteArrayPrintWriter(File file, String encoding, int options) throws UnsupportedEncodingException {
		this(file, encoding, options, new ByteArrayOutputStream());
	}

	private ByteArrayPrintWriter(File file, String encoding, int options, ByteArrayOutputStream buffer)
			throws UnsupportedEncodingException {
		super(new OutputStreamWriter(buffer, encoding));
		_file = file;
		_encoding = encoding;
		_options = options;
		_buffer = buffer;
	}

	public String getEncoding() {
		return _encoding;
	}

	/**
	 * Appends raw bytes after the text written so far.
	 */
	public void write(byte[] bytes, int offset, int length) {
		flush();
		_buffer.write(bytes, offset, length);
	}

	public void write(InputStream inputStream) throws IOException {
		flush();
		inputStream.transferTo(_buffer);
	}

	/**
	 * Discards what was written so far.
	 */
	public void reset() {
		flush();
		_buffer.reset();
	}

	/**
	 * The content written so far, to read back.
	 */
	public ByteArrayInputStream getOutputStream() {
		flush();
		return new ByteArrayInputStream(_buffer.toByteArray());
	}

	@Override
	public void close() {
		if (_closed) {
			return;
		}
		flush();
		super.close();
		_closed = true;
		if (_file == null || BitUtilities.test(_options, 1)) {
			return;
		}
		try (OutputStream out = BitUtilities.test(_options, 4)
				? new GZIPOutputStream(new FileOutputStream(_file)) : new FileOutputStream(_file)) {
			_buffer.writeTo(out);
		} catch (IOException e) {
			setError();
		}
	}
}
