package com.midadex.framework.platform.independent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * A file writer that ends every line with '\n', whatever the platform.
 */
public class PrintWriterCrossPlatform extends PrintWriter {

	public PrintWriterCrossPlatform(File file) throws FileNotFoundException {
		super(file);
	}

	@Override
	public void println() {
		write('\n');
	}
}
