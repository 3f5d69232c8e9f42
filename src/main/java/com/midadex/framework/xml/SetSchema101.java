/*
 * Checks how a DOM parser behaves when a W3C XML Schema is attached to its factory, with DTD
 * validation switched on and then off. main parses the same inline document twice, first with
 * setValidating(true) and then false. Each run builds a fresh factory and schema, attaches the
 * shared logging error handler, and prints isValidating and either the parsed document or the
 * exception.
 */
package com.midadex.framework.xml;

import com.midadex.framework.log.CoreLogger;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Parses a small document against an inline schema, once with and once
 * without DTD validation switched on.
 */

public class SetSchema101 {

	/**
	 * The schema declares test101 with two attributes; attr2 has the default DEF, while the
	 * document sets only attr, so a schema-aware parse can supply attr2.
	 */
	String schemaSource = //
	    "<?xml version='1.0'?>\n" //
	    + "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>\n" //
	    + "  <xsd:element name='test101'>\n" //
	    + "    <xsd:complexType>\n" //
	    + "      <xsd:attribute name='attr'/>\n" //
	    + "      <xsd:attribute name='attr2' default='DEF'/>\n" //
	    + "    </xsd:complexType>\n" //
	    + "  </xsd:element>\n" //
	    + "</xsd:schema>\n";


	InputSource createDocInputSource() {
		String source = "<?xml version='1.0'?>\n" //
		    + "   <test101 attr='a' />\n";

		return new InputSource(new StringReader(source));
	}


	Schema createSchema() {
		SchemaFactory schFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			Schema sch = schFactory.newSchema(new StreamSource(new StringReader(schemaSource)));
			return sch;
		} catch (Exception se) {
			// Any failure to compile the schema becomes an unchecked IllegalStateException
			// carrying the cause's text; it is not caught in parseValidating, so it would also end
			// main before the second run.
			throw new IllegalStateException("No Schema : " + se);
		}
	}


	/**
	 * Shared by both runs; each callback only prints the exception and throws nothing, so errors
	 * are reported rather than turned into exceptions by this handler.
	 */
	ErrorHandler errHdlr = new ErrorHandler() {
		public void warning(SAXParseException e) {
			CoreLogger.println("ErrorHandler warning: " + e);
		}


		public void error(SAXParseException e) {
			CoreLogger.println("ErrorHandler error: " + e);
		}


		public void fatalError(SAXParseException e) {
			CoreLogger.println("ErrorHandler fatalError: " + e);
		}
	};


	void parseValidating(boolean validating) {
		DocumentBuilderFactory docBFactory = DocumentBuilderFactory.newInstance();
		docBFactory.setIgnoringElementContentWhitespace(true);

		Schema sch = createSchema();
		docBFactory.setSchema(sch);

		CoreLogger.println("---- docBFactory.setValidating(" + validating + ") ----");

		// The schema is already set on the factory, so this flag adds DTD validation on top of
		// schema validation for the true run.
		docBFactory.setValidating(validating);

		DocumentBuilder docBuilder;
		try {
			docBuilder = docBFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			// A configuration failure is logged and this run ends without parsing.
			CoreLogger.captureException(pce);
			return;
		}


		docBuilder.setErrorHandler(errHdlr);

		CoreLogger.println("-- docBuilder.isValidating() = " + docBuilder.isValidating());

		try {
			CoreLogger.println("-- parse() returns " + docBuilder.parse(createDocInputSource()));
		} catch (Exception e) {
			// Parse failures are only printed, so a failing parse does not stop main from running
			// the second configuration.
			CoreLogger.println("** Exception: " + e);
		}
	}


	public static void main(String[] argv) {

		SetSchema101 test = new SetSchema101();
		test.parseValidating(true);
		test.parseValidating(false);
	}
}
