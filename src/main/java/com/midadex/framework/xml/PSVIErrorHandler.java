/*
 * Reports every SAX warning, recoverable error and fatal error through CoreLogger.print, and
 * throws nothing of its own from any of the three callbacks.
 */
package com.midadex.framework.xml;

import com.midadex.framework.log.CoreLogger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PSVIErrorHandler implements ErrorHandler {

	@Override
	public void error(final SAXParseException exception) throws SAXException {
		CoreLogger.print(exception);		
	}

	/**
	 * Returning normally does not itself stop the parse; what happens after a fatal error is left
	 * to the parser.
	 */
	@Override
	public void fatalError(final SAXParseException exception) throws SAXException {
		CoreLogger.print(exception);		
	}

	@Override
	public void warning(final SAXParseException exception) throws SAXException {
		CoreLogger.print(exception);
	}

}
