package com.midadex.framework.dbcs.japan;

/**
 * Japanese multi-byte string.
 *
 */
public class DbcsByte {

	private static final char SINGLE_BYTE_KANA_MIN = '\uff61';
	private static final char SINGLE_BYTE_KANA_MAX = '\uff9f';
	
	private int[] lengthMap = null;
	private String _line = null;
	private int _length = 0;
	
	public DbcsByte(String line) {
		_line = (line == null) ? "" : line;
		_length = _line.length();
		if (_length > 0) {
			lengthMap = new int[_length];
			int pos = 0;
			for (int n = 0; n < _length; n++) {
				char c = _line.charAt(n);
				if (('\u0000' <= c & c <= '\u007f') ||
					(SINGLE_BYTE_KANA_MIN <= c & c <= SINGLE_BYTE_KANA_MAX)) {
					pos += 1;
				} else {
					pos += 2;
				}
				lengthMap[n] = pos;
			}
		}
	}

	public int byteLength() {
		return (0 < _length) ? lengthMap[_length - 1] : 0;
	}

	public final int byteLength(int n) {
		return ((0 < _length) & (n < _length)) ? lengthMap[n] : -1;
	}

	public int characterLength(int bytelen) {
		if (_length == 0 || 0 >= bytelen) return -1;
		int x = _length - 1;
		while (x >= 0 && bytelen < byteLength(x)) {
			x--;
		}
		return x;
	}
	
	public String chop(int length) {
		return _line.substring(0, characterLength(length) + 1);
	}
}
