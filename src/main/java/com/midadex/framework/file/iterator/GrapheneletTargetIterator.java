/*
 * Walks two parallel arrays in step, yielding a target that pairs each file name with the stream
 * at the same index.
 */
package com.midadex.framework.file.iterator;

import java.io.InputStream;
import java.util.Iterator;

public class GrapheneletTargetIterator implements Iterator<GrapheneTarget>  {
	private InputStream [] _isHTMLs = null;
	private String []      _fileNames = null;
	private int            position = 0;
	
	public GrapheneletTargetIterator( InputStream[] isHTMLs, String[] fileNames ) {
		if ( isHTMLs.length != fileNames.length ) {
			// every stream needs a matching file name
			throw new IllegalArgumentException();
		}
		_isHTMLs = isHTMLs;
		_fileNames = fileNames;
		
	}
	@Override
	public boolean hasNext() {
		return position < _isHTMLs.length;
	}

	/**
	 * Calling next after hasNext returns false throws ArrayIndexOutOfBoundsException from the
	 * array access.
	 */
	@Override
	public GrapheneTarget next() {
		GrapheneTarget target = new GrapheneTarget( _fileNames [ position ], _isHTMLs[ position] );
		position++;
		return target ;
	}

	@Override
	public void remove() {
		// remove is ignored
	}
}
