/*
 * Base emitter whose write does nothing. It gives subclasses null checks that log the class name
 * and return false, plus indentation output.
 */
package com.midadex.framework.code.generation;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.io.PrintWriter;

public class AbstractEmitter implements CodeEmitter, CoreConstants {
	private int _startingColumn = 0;

	protected boolean testGetter(final Object object) {
		boolean result = true;
		if (object == null) {
			reportNullObject("Getter");
			result = false;
		}
		return result;
	}

	private void reportNullObject(final String text) {
		CoreLogger.println(getClass().getName() + " NULL Object, " + text);
	}

	protected boolean testSetter(final Object object) {
		boolean result = true;
		if (object == null) {
			reportNullObject("(Setter)");
			result = false;
		}
		return result;
	}

	/**
	 * Starts a new line, then prints _startingColumn single spaces and three spaces per level;
	 * level 2 gives six spaces.
	 */
	protected void addIndentation(final PrintWriter out, final int indentation) {
		out.println();
		for (int p = 0; p < _startingColumn; p++) {
			out.print(" ");
		}
		for (int p = 0; p < indentation; p++) {
			out.print("   ");
		}
	}

	@Override
	public void write(PrintWriter out, int indentation) {
	}
}
