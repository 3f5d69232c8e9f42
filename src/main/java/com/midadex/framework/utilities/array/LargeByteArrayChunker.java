/*
 * Serves bytes of a large file through a sliding window of two consecutive chunks of _MAX_SIZE_
 * bytes, read from one open stream. loadContent records the length and reads chunks 1 and 2 into
 * chunkA and chunkB, or for a small file puts the whole content in chunkA as chunk 1. getByte
 * expects positions to move forward. When a position falls in the chunk right after chunkB, it
 * shifts chunkB into chunkA and reads the next chunk. The class is a single shared instance, and
 * initialize() clears the window, the counters and the stream between files.
 */
package com.midadex.framework.utilities.array;

import com.midadex.framework.log.CoreLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;

import org.apache.commons.io.IOUtils;

public class LargeByteArrayChunker implements ILargeByteArray {

	/**
	 * Created eagerly with a private constructor, so every caller shares the same window, counter
	 * and stream.
	 */
	private static final LargeByteArrayChunker _this = new LargeByteArrayChunker();

	public static LargeByteArrayChunker getInstance() {
		return _this;
	}

	private LargeByteArrayChunker() {
		this.initialize();
	}

	@Override
	public void initialize() {
		this.chunkA = null;
		this.chunkB = null;
		this.posChunk = 0;
		this.length = 0;
		IOUtils.closeQuietly(this.ios);
		this.ios = null;

	}

	/**
	 * Chunk size in bytes, used both for reading and for mapping a position to a chunk number.
	 */
	private static final int _MAX_SIZE_ = 1000000;

	private BaChunk chunkA = null;
	private BaChunk chunkB = null;
	/**
	 * Number of the most recently read chunk; readNextChunk raises it before building each chunk,
	 * so numbering starts at 1.
	 */
	long posChunk = 0;
	private long length = 0L;
	private InputStream ios = null;

	@Override
	public String getLengthText() {
		return NumberFormat.getIntegerInstance().format(this.length);
	}

	@Override
	public byte getByte(long pos) throws IndexOutOfBoundsException {
		// Only positions beyond length throw here; pos equal to length goes on to the chunk
		// lookup.
		if (pos > this.length) {
			throw new IndexOutOfBoundsException();
		}

		Long index = 0L;
		Long subIndex = 0L;
		try {
			index = (pos / _MAX_SIZE_);
			subIndex = (pos % _MAX_SIZE_);

			// One is added because chunks are numbered from 1. Example: pos 2,500,000 gives index
			// 2, offset 500,000 and chunk 3.
			int indexInt = index.intValue() + 1;
			int sunIndexInt = subIndex.intValue();

			if (sunIndexInt >= _MAX_SIZE_) {
				return 0;
			} else if (this.chunkA.getPosChunk() > indexInt) {
				// This is an error - should never happen
				CoreLogger.println("Index Error : " + this.chunkA.getPosChunk() + " / " + indexInt);
				// Earlier chunks have been dropped, so a position before chunkA cannot be served;
				// it is logged and 0 is returned.
				return 0;
			} else if (this.chunkA.getPosChunk() == indexInt) {
				// return from Chunk A
				return (byte) (this.chunkA.getAt(sunIndexInt) & 0xFF);
			} else if (this.chunkB.getPosChunk() == indexInt) {
				// return from Chunk B
				return (byte) (this.chunkB.getAt(sunIndexInt) & 0xFF);
			} else if (chunkB.getPosChunk() + 1 == indexInt) {
				// Read Next Chunk
				this.chunkA = this.chunkB;
				// With chunkA=1 and chunkB=2, chunk 3 is requested: chunk 2 becomes chunkA and a
				// freshly read chunk 3 becomes chunkB.
				this.chunkB = this.readNextChunk();
				return (byte) (this.chunkB.getAt(sunIndexInt) & 0xFF);
			} else {
				// This is an error - should never happen
				CoreLogger.println("Index Error : " + this.chunkB.getPosChunk() + " / " + indexInt);
				// A position two or more chunks beyond chunkB cannot be reached by sliding. The
				// exception thrown here is caught just below, so the caller gets 0.
				throw new RuntimeException("Index Error : " + this.chunkB.getPosChunk() + " / " + indexInt);
			}

		} catch (Throwable e) {
			// Catches everything, including a null chunkB for small files or after the stream is
			// exhausted; it logs the position and indices and falls through to return 0.
			CoreLogger.println();
			CoreLogger.println(e.getClass().getName());
			CoreLogger.println("pos  : " + pos + "");
			CoreLogger.println("index  : " + index + "");
			CoreLogger.println("subIndex  : " + subIndex + "");
		}

		return 0;
	}

	@Override
	public void loadContent(File file) throws IOException {
		this.length = file.length();

		// Large files open a stream and preload two chunks; smaller files load whole into chunkA
		// as chunk 1.
		if (this.length > _MAX_SIZE_) {
			try {
				// A stream left from an earlier load is reused; initialize() closes it.
				if (this.ios == null) {
					this.ios = new FileInputStream(file);
				}
				// Read first two chunks
				this.chunkA = this.readNextChunk();
				this.chunkB = this.readNextChunk();
			} catch (Exception e) {
				CoreLogger.captureException(e);
				throw e;
			}
		} else {
			String path = file.getPath();
			CoreLogger.println("Loading : " + path);
			byte[] ba = Files.readAllBytes(Paths.get(path));
			// A small file is numbered 1 so that getByte's index+1 mapping finds it in chunkA, and
			// chunkB is never touched for those positions.
			this.chunkA = new BaChunk(ba, 1);
		}
	}

	/**
	 * Reads up to _MAX_SIZE_ bytes from the current stream and numbers the result. At end of
	 * stream, or if reading throws, the counter is left unchanged and null is returned.
	 */
	public BaChunk readNextChunk() {
		byte[] ba = new byte[_MAX_SIZE_];
		int read = 0;
		try {
			if ((read = ios.read(ba)) != -1) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(ba, 0, read);
				baos.close();
				byte[] buffer2 = new byte[read];
				System.arraycopy(ba, 0, buffer2, 0, read);
				this.posChunk++;
				return new BaChunk(ba, this.posChunk);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean isValid(long pos) {
		// Valid positions run from 0 to length-1.
		if (pos < length) {
			return true;
		} else {
			return false;
		}
	}
}
