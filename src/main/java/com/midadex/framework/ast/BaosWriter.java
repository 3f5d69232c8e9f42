package com.midadex.framework.ast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * The Class BaosWriter.
 */
public class BaosWriter {

	/** The byte buffer. */
	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	/** The writer onto the byte buffer. */
	final PrintWriter printWriter = new PrintWriter(baos);

	/**
	 * Instantiates a new baos writer.
	 */
	public BaosWriter() {

	}

	/**
	 * Gets the baos.
	 *
	 * @return the baos
	 */
	public ByteArrayOutputStream getBaos() {

		return baos;
	}

	/**
	 * Gets the print writer.
	 *
	 * @return the print writer
	 */
	public PrintWriter getPrintWriter() {

		return printWriter;
	}

	/**
	 * Gets the input stream.
	 *
	 * @return the input stream
	 */
	public InputStream getInputStream() {

		// Returns a copy of the bytes written so far; later writes do not show in it. Text held
		// unflushed in the print writer is absent, so flush first.
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
