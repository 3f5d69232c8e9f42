/*
 * Measures wall-clock intervals in milliseconds against a single mark, _currentTime, which the
 * constructor sets to now. Some methods only read the interval, others move the mark forward so
 * the next reading starts from that point. Output goes to CoreLogger only when the debug flag is
 * on. Return values and mark resets happen whatever the flag.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

public class TimingUtilities {
	private long _currentTime = 0;
	private boolean _debug = false;

	public TimingUtilities(boolean debug) {
		_debug = debug;
		_currentTime = System.currentTimeMillis();
	}

	/**
	 * Reads the interval without moving the mark and drops the sub-second part. For example,
	 * 3,725,400 ms becomes 3725 s, which gives 1 hour with 125 s left, so 2 min and 5 s, formatted
	 * as "1:02:05".
	 */
	public String getFormattedElapsedTime() {
		long mills = System.currentTimeMillis();
		long time = (mills - _currentTime);

		time /= 1000;
		long hrs = time / 3600;

		long secondsRemaining = time % 3600;
		long mins = secondsRemaining / 60;
		long secs = secondsRemaining % 60;

		StringBuffer sb = new StringBuffer();
		sb.append(Long.toString(hrs));
		sb.append(':');
		sb.append(StringUtilities.formatLeftPadding(Long.toString(mins), 2, '0'));
		sb.append(':');
		sb.append(StringUtilities.formatLeftPadding(Long.toString(secs), 2, '0'));
		return (sb.toString());
	}

	/**
	 * Returns the interval padded to width 5 and moves the mark to now, so consecutive calls time
	 * back-to-back segments.
	 */
	public String getElapsedTimeAndReset() {
		long mills = System.currentTimeMillis();
		long time = (mills - _currentTime);
		_currentTime = mills;
		return StringUtilities.formatLeftPadding(Long.toString(time), 5);
	}

	/**
	 * Prints depth ">>" markers ahead of the timing line to show nesting, then times and resets as
	 * the single-argument form does.
	 */
	public void printElapsedTime(int depth, String text) {
		if (_debug) {
			for (int i = 0; i < depth; i++) {
				CoreLogger.print(">>");
			}
		}
		printElapsedTime(text);
	}

	public long printElapsedTime(String text) {
		return printElapsedTime(text, 0);
	}

	/**
	 * Pads an empty string to the same width 5 as the timed lines, so untimed text lines up under
	 * them.
	 */
	public void print(String text) {
		if (_debug) {
			CoreLogger.console("[" + StringUtilities.formatLeftPadding("", 5)
					+ "] : " + text);
		}
	}

	/**
	 * Moves the mark only once the interval reaches threshold. Shorter intervals keep accumulating
	 * toward the next call.
	 */
	public long printElapsedTime(String text, long threshold) {
		long mills = System.currentTimeMillis();
		long time = (mills - _currentTime);

		if (time >= threshold) {
			_currentTime = mills;
			if (_debug) {
				CoreLogger.console("[" + StringUtilities.formatLeftPadding(Long.toString(time), 5)
						+ "] : " + text);
			}
		}
		return time;
	}

	/**
	 * Always prints when debugging is on; reset decides whether the mark moves.
	 */
	public void printElapsedTime(String text, boolean reset) {
		long mills = System.currentTimeMillis();
		long time = (mills - _currentTime);
		if (reset == true) {
			_currentTime = mills;
		}
		if (_debug) {
			CoreLogger.println("["
					+ StringUtilities.formatLeftPadding(Long.toString(time), 5)
					+ "] : " + text);
		}
	}

	/**
	 * stride must be non-zero, because count % stride divides by it. The average is milliseconds ×
	 * 1000 / stride, which is microseconds per item: 250 ms over a stride of 1000 gives 250.
	 */
	public void printElapsedTime(String text, long count, long stride) {

		// Write once every stride items
		if (((0 != count) && (((count % stride) == 0))))
		{
			long mills = System.currentTimeMillis();
			long time = (mills - _currentTime);

			long average = (1000 * time) / stride;
			_currentTime = mills;
			if (_debug) {
				CoreLogger.println("["
						+ StringUtilities.formatLeftPadding(Long.toString(time), 5)
						+ "] : " + text + " : " + count
						+ " vertex in an Average of " + average
						+ " microseconds");
			}
		}
	}
}
