/*
 * Accumulates text in a StringBuffer, ending each appended string with a newline; getText returns
 * everything appended so far.
 */
package com.midadex.framework.standalone;

public class StandaloneFileSystem {
	private final StringBuffer sb = new StringBuffer ();
	
	public void append( String s ) {
		sb.append(s);
		sb.append("\n");
	}
	public String getText() {
		return sb.toString();
	}
}
