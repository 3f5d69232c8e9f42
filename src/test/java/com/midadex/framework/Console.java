package com.midadex.framework;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs code with standard output captured, for the tests of the classes that have a main.
 */
public final class Console {

	public interface Action {
		void run() throws Exception;
	}

	private Console() {
	}

	public static String capture(Action action) throws Exception {
		final PrintStream saved = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			action.run();
		} finally {
			System.setOut(saved);
		}
		return buffer.toString("UTF-8");
	}
}
