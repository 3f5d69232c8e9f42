/*
 * Prints trace lines through CoreLogger with a shared static indent. A location starting with '>'
 * prints and then indents two spaces. One starting with '<' removes two spaces first and then
 * prints. Any other location prints at the current depth.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

import org.w3c.dom.Element;

public class Debug {
	
	public static String indent = "";
	

	public static void reset() {
		indent = "";
	}

	public static void debug( String location, Element element ) {
		debug( location, element.getNodeName() );
	}
	
	public static void debug( String location ) {
		debug( location, "" );
	}

	public static void debug( String location, String message ) {

		// An empty location throws StringIndexOutOfBoundsException.
		switch ( location.charAt(0) ) {
			case '<':
				// A '<' with no open '>' throws, because the indent is shorter than two
				// characters.
				indent = indent.substring(0, indent.length() - 2);
				CoreLogger.println(indent + location + " " + message);
				break;
			case '>':
				CoreLogger.println(indent + location + " " + message);
				indent = indent + "  ";
				break;
			default:
				CoreLogger.println(indent + location + " " + message);
		}
	};
	
}
