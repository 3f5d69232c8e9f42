/*
 * Re-encodes a stream through EncodingConverter, writing either into the caller's stream or into
 * an in-memory copy that is returned for reading.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.utilities.encoding.EncodingConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Re-encodes text from one charset to another.
 */
public class EncodingUtilities {

	private EncodingUtilities() {
	}

	public static void convert(final InputStream in, final OutputStream out, final String encodingIn,
			final String encodingOut) throws IOException {
		// The wrapping writer encodes whatever the converter writes in encodingOut.
		EncodingConverter.convert(in, new OutputStreamWriter(out, encodingOut), encodingIn, encodingOut);
	}

	public static InputStream convert(final InputStream in, final String encodingIn, final String encodingOut)
			throws IOException {
		// The whole result is held in memory before the returned stream can be read, so the input
		// size is limited by the heap.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		convert(in, out, encodingIn, encodingOut);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
