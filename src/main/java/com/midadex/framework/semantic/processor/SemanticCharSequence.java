/*
 * Presents a byte array as a CharSequence, one char per byte read as an unsigned value from 0 to
 * 255. A movable base offset hides bytes already consumed from the front. charAt, length and
 * subSequence honour the base, while substring and toString decode with the stored encoding and
 * ignore it.
 */
package com.midadex.framework.semantic.processor;

import com.midadex.framework.log.CoreLogger;

import java.io.UnsupportedEncodingException;

public class SemanticCharSequence implements CharSequence
{
	byte[] _ba = null;
	int _base = 0;
	private String _encoding = "";

	public SemanticCharSequence(byte[] inArray, String encoding)
	{	_ba = inArray;
		_encoding = encoding;		
	}
	public char charAt(int index) 
	{
		return (char)(_ba[index+_base] & 0xFF);
	}

	public int length() 
	{
		return _ba.length-_base;
	}

	/**
	 * The second argument is an end index relative to the base, as CharSequence requires. With
	 * base 2, subSequence(1, 4) copies bytes 3 to 5.
	 */
	public CharSequence subSequence(int parmStart, int subLength)
	{	int end = subLength;
		int start = parmStart;
		start += _base;
		end += _base;
		byte[] ba = new byte[end-start];
		for(int p=start; p<end; p++)
		{	ba[p-start] = _ba[p];
		}
		return new SemanticCharSequence(ba,_encoding);
	}
	public String substring(int offset, int length)
	{	String result = "";
		// If the encoding is not known, the error is logged and the empty string is returned.
		try 
		{	result = new String(_ba, offset, length, _encoding);
		} catch (UnsupportedEncodingException e)
		{
			CoreLogger.error(e.getMessage());
		}
		return result;
	}
	public void moveBase(int count)
	{
		_base += count;
	}
	public String toString() 
	{   String result = "";
	    try {
	    	result = new String(_ba, 0, _ba.length, _encoding);
		} catch (UnsupportedEncodingException e) {
			CoreLogger.error(e.getMessage());
		}
		return result;
	}
}
