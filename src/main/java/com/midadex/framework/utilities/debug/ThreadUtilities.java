package com.midadex.framework.utilities.debug;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtilities {

	/**
	 * @return true if the current stack contains an element whose class or method name contains the value
	 */
	public static boolean stackContains(String name) {
		boolean result = false;
		// The scan includes the frames of this method and of getStackTrace, so a name matching
		// those always gives true.
		for (StackTraceElement thread : Thread.currentThread().getStackTrace()) {
			if (thread.getClassName().contains(name) || thread.getMethodName().contains(name)) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * @return number of stack elements over all live threads that match the input value
	 */
	public static AtomicInteger activeThreads(String name) {
		AtomicInteger result = new AtomicInteger(0);
		
		// Counts matching frames, not threads: one thread with three matching frames adds three.
		// The value is a snapshot taken once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement trace : thread.getStackTrace()) {
				if (trace.getClassName().contains(name) || trace.getMethodName().contains(name)) {
					result.incrementAndGet();
				}
			}
		}
		
		return result;
	}

}
