/*
 * Splits a byte array into lines ending in CR LF, a lone CR, a lone LF, or a zero byte. It reads
 * one line ahead, so hasNext and next know what is coming. It also remembers the terminator of the
 * line that next last returned.
 */
package com.midadex.framework.utilities;

public class ByteArrayFileWalker {
	

	private byte[] _byteArray;
	private byte[] _next;
	private byte[] _nextNewLine;
	private byte[] _prevNewLine ;
	private int _pos = 0;
	

	
	public ByteArrayFileWalker( byte[] array ) {
		_byteArray = array;
		getNextLine();
	}
	
	private void getNextLine() {
		
		int start = _pos;
		int end, p = _pos;
		_next = null;
		// Saved before the lookahead overwrites it, so after next() this holds the terminator of
		// the line just returned.
		_prevNewLine = _nextNewLine;
		_nextNewLine = null;
	
		while (p < _byteArray.length) {
			if ( _byteArray[p] == '\r' || _byteArray[p] == '\n' || _byteArray[p] == 0  ) {
				
				// A CR followed by LF counts as one two-byte terminator; a CR alone or at the
				// array's end counts as one byte.
				if ( _byteArray[p] == '\r' && p + 1 < _byteArray.length && _byteArray[p+1] == '\n') { 
					_nextNewLine = new byte[] { _byteArray[p] , _byteArray[p+1] }; 
					_pos = p + 2;
				}
				else {
					_nextNewLine = new byte[] { _byteArray[p] }; 
					_pos = p + 1;
				}
				break;
			}
			_pos = ++p;
		}
		
		end = p;
		
		// An empty line leaves the line bytes null, so next() returns null for it. Example:
		// "a\n\nb" yields "a", null, "b".
		if ( end > start ) {
			int size = (end-start);
			_next = new byte[size];
			// and now do a dumb array copy
			for ( int r = 0; r < size; r++ ) {
				_next[r] = _byteArray[ start+r];
			}
		}

	}

	
	public boolean hasNext() {
		// This stays true after an empty line as long as a terminator followed it.
		return ( _next != null || _nextNewLine != null );
	}
	
	public byte[] next() {
		byte[] result = _next;
		getNextLine();
		return result;
	}
	
	public byte[] getCurrentNewLineSequence() {
		byte[] result = _prevNewLine ;
		if ( result == null ) {
			// Falls back to CR LF before the first next() call and when the last line had no
			// terminator.
			result = new byte[] { '\r', '\n' };
		}
		return result;
		
	}
	

}
