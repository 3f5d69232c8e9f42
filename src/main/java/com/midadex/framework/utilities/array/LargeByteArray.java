/*
 * Loads a whole file into memory as a list of byte arrays, so that positions past the int range
 * can still be addressed. loadContent fills the list: files up to _MAX_SIZE_ bytes become one
 * array, and larger ones are read in blocks. getByte then maps a long position to a list entry and
 * an offset inside it. isValid checks against the file length recorded at load, while
 * getLengthText sums the stored arrays.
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
import java.util.ArrayList;
import java.util.List;

public class LargeByteArray implements ILargeByteArray {

	/**
	 * Block size in bytes, and also the divisor getByte uses to turn a position into a list entry
	 * and an offset.
	 */
	private static final int _MAX_SIZE_ = 1000000000;
	private Long size = 0L;

	private final List<byte[]> list = new ArrayList<>();

	@Override
	public String getLengthText() {
		// Sums what was actually stored rather than the recorded file length, and formats it with
		// the default locale's digit grouping.
		long total = 0L;
		for (byte[] single : list) {
			total = (total + single.length);
		}
		return NumberFormat.getIntegerInstance().format(total);
	}

	@Override
	public byte getByte(long pos) {
		Long index = 0L;
		Long subIndex = 0L;
		try {
			// Example: pos 1,500,000,000 gives entry 1 and offset 500,000,000.
			index = (pos / _MAX_SIZE_);
			subIndex = (pos % _MAX_SIZE_);
			int indexInt = index.intValue();
			byte[] subList = list.get(indexInt);
			int sunIndexInt = subIndex.intValue();
			if (sunIndexInt < subList.length) {
				return (byte) (subList[sunIndexInt] & 0xFF);
			} else {
				// An offset past the end of a short last block yields 0 rather than an exception.
				return 0;
			}
		} catch (Throwable e) {
			// Any failure, such as an entry index past the list, is logged with the position and
			// indices, and the method then returns 0 instead of throwing.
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
		// The recorded length is what isValid compares against, whichever branch loads the data.
		this.size = file.length();
		if (this.size > _MAX_SIZE_) {
			InputStream ios = null;
			ByteArrayOutputStream ous = null;
			try {
				byte[] buffer = new byte[_MAX_SIZE_];
				ios = new FileInputStream(file);
				int read = 0;
				// Each read call becomes one list entry, copied into an array sized to the bytes
				// that call returned.
				while ((read = ios.read(buffer)) != -1) {
					ous = new ByteArrayOutputStream();
					ous.write(buffer, 0, read);
					ous.close();

					byte[] buffer2 = new byte[read];
					System.arraycopy(buffer, 0, buffer2, 0, read);
					list.add(buffer2);
				}
			} catch (Exception e) {
				// loop will end here;
				CoreLogger.captureException(e);
				// The exception is logged and rethrown, and the finally block still closes both
				// streams.
				throw e;
			} finally {
				try {
					if (ous != null)
						ous.close();
				} catch (IOException e) {
				}

				try {
					if (ios != null)
						ios.close();
				} catch (IOException e) {
				}
			}
		} else {
			String path = file.getPath();
			CoreLogger.println("Loading : " + path);
			// Small files are read in one call and stored as the single list entry 0.
			list.add(Files.readAllBytes(Paths.get(path)));
		}
	}

	@Override
	public boolean isValid(long pos) {
		return (pos < this.size);
	}

	@Override
	public void initialize() {
	}
}
