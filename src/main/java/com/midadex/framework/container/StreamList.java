package com.midadex.framework.container;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class StreamList provides methods to create and load the 
 * next list entry
 *
 */
public class StreamList implements Iterator<StreamItem> {
	ArrayList<StreamItem> _list = new ArrayList<StreamItem>();
	int _position = 0;

	public Iterator<StreamItem> iterator() {
		// This returns the list itself, and the position is never reset, so the items can be
		// walked only once.
		return this;
	}

	/**
	 * Add a Stream item.
	 * 
	 * @param streamItem
	 *            the stream item
	 */
	public void add(StreamItem streamItem) {
		_list.add(streamItem);
	}

	@Override
	public boolean hasNext() {
		// This compares against the current size, so items added during iteration are still
		// reached.
		return _list.size() > _position;
	}

	@Override
	public StreamItem next() {
		StreamItem result = _list.get(_position);
		++_position;
		return result;
	}

	@Override
	public void remove() {
		_list.remove(_position - 1);
		--_position;
	}
}
