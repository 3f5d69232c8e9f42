package com.midadex.framework.utilities.analysis;

import java.util.List;
import java.util.ListIterator;

/**
 * Iterates a list from its last element to its first, so a stack is read from the top.
 */
public class ListReversal {

	private ListReversal() {
	}

	public static <T> Iterable<T> reversed(final List<T> list) {
		return () -> new java.util.Iterator<T>() {
			private final ListIterator<T> iter = list.listIterator(list.size());

			@Override
			public boolean hasNext() {
				return iter.hasPrevious();
			}

			@Override
			public T next() {
				return iter.previous();
			}
		};
	}
}
