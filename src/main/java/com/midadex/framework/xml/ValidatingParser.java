package com.midadex.framework.xml;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StreamUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Subclasses receive startElement callbacks. Nothing is parsed unless a schema stream is supplied
 * and can be read.
 */
public abstract class ValidatingParser extends DefaultHandler {

	/**
	 * Parse the XML file using SAX.
	 * 
	 * @param file the File that contains the XML file.
	 * @param schemaFile the File that contains the XML schema file.
	 */
	public void parse(final File file, final File schemaFile) throws ParserConfigurationException, SAXException, IOException {
		final FileInputStream fileIs = new FileInputStream(file);
		final FileInputStream schemaIs;
		try {
			schemaIs = new FileInputStream(schemaFile);
		} catch (final IOException e) {
			fileIs.close();
			throw e;
		}

		try {
			parse(fileIs, schemaIs);
		} finally {
			// Failures while closing are ignored. An exception from parse still reaches the
			// caller.
			try {
				fileIs.close();
				schemaIs.close();
			} catch (final Exception e) {
				// Ignore
			}
		}
	}


	/***************************************************************************
	 * Parse the XML file using SAX. After creating a SchemaFactory, this
	 * function will call the parse function with a
	 * CallBack that will call the abstract startElement function in the
	 * subclasses.
	 * 
	 * @param file the InputStream that contains the XML file.
	 * @param schemaFile the InputStream that contains the XML schema file, can
	 *            be NULL.
	 * @exception ParserConfigurationException occurs when an unexpected error
	 *                occurs while parsing. Standard SAX error.
	 * @exception SAXException occurs when an unexpected error occurs while
	 *                parsing. Standard SAX error.
	 * @exception IOException occurs when an unexpected error occurs while
	 *                parsing. Standard SAX error.
	 **************************************************************************/
	public void parse(final InputStream file, final InputStream schemaFile) throws ParserConfigurationException, SAXException, IOException {

		// With a null schema this method does nothing at all, and the document is never read.
		if (schemaFile != null) {
			final SAXParserFactory factory = getFactory(schemaFile);
			// A null factory means the schema could not be read. getFactory has already logged
			// why, and the document is skipped.
			if (factory != null) {
				try {
					// Schema validation matches elements by namespace, so the parser must be
					// namespace-aware.
					factory.setNamespaceAware(true);
					// Do not resolve external entities in the parsed document
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					// Starts valid. Any handler callback below clears it, and nothing here sets it
					// back.
					final ValidationStatus status = new ValidationStatus();
					final SAXParser saxParser = factory.newSAXParser();

					// Warnings are treated like errors: each report marks the document invalid and
					// calls CoreLogger.fatal.
					final ErrorHandler errHdlr = new ErrorHandler() {
						@Override
						public void warning(final SAXParseException e) {
							final int lineNumber = e.getLineNumber();
							CoreLogger.println("+++++++++++++++");
							CoreLogger.println("ErrorHandler error: " + e);
							CoreLogger.println("Line: " + lineNumber);
							CoreLogger.println("Column: " + e.getColumnNumber());
							CoreLogger.println("+++++++++++++++");

							status.setIsValid(false);
							CoreLogger.fatal("");
						}

						@Override
						public void error(final SAXParseException e) {
							final int lineNumber = e.getLineNumber();
							CoreLogger.println("+++++++++++++++");
							CoreLogger.println("ErrorHandler error: " + e);
							CoreLogger.println("Line: " + lineNumber);
							CoreLogger.println("Column: " + e.getColumnNumber());
							CoreLogger.println("+++++++++++++++");

							status.setIsValid(false);
							CoreLogger.fatal("");
						}

						@Override
						public void fatalError(final SAXParseException e) {
							final int lineNumber = e.getLineNumber();
							CoreLogger.println("+++++++++++++++");
							CoreLogger.println("ErrorHandler error: " + e);
							CoreLogger.println("Line: " + lineNumber);
							CoreLogger.println("Column: " + e.getColumnNumber());
							CoreLogger.println("+++++++++++++++");

							status.setIsValid(false);
							CoreLogger.fatal("");
						}
					};

					final XMLReader reader = saxParser.getXMLReader();
					reader.setErrorHandler(errHdlr);

					try {
						// This is looked up by reflection because only some reader implementations
						// expose getElementPSVI. Any failure, including a missing method, is
						// captured and parsing continues.
						final Method psviProvider = reader.getClass().getMethod("getElementPSVI", (Class[]) null);
						psviProvider.invoke(reader, (Object[]) null);
					} catch (final Exception e) {
						CoreLogger.captureException(e);
					}

					if (status.isValid()) {
						// This parse delivers the element callbacks to this instance. It reads the
						// stream to its end, so the stream is not parsed again.
						saxParser.parse(file, this);
					}

					StreamUtilities.reset(file);
				} catch (final SAXParseException e) {
					CoreLogger.println("Schema Error : " + e.getMessage());
					CoreLogger.println("Line Number  : " + e.getLineNumber());
					throw e;
				} catch (final FileNotFoundException e) {
					CoreLogger.println("Schema Error : " + e.getMessage());
				}
			}
		}
	}


	/***************************************************************************
	 * Creates a SAXParserFactory that validates against the given schema, or a
	 * plain factory if no schema is given.
	 * 
	 * 
	 * @return the parser factory, or null if the schema could not be read.
	 **************************************************************************/
	public static SAXParserFactory getFactory(final InputStream schemaFile) {
		SAXParserFactory factory = null;
		if (schemaFile != null) {
			Schema schema = null;

			try {
				// Create SchemaFactory
				final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
				// augment-psvi is an Apache Xerces feature. A factory that does not recognise it
				// throws a SAXException, which is caught below and yields null.
				schemaFactory.setFeature("http://apache.org/xml/features/validation/schema/augment-psvi", true);

				// Initialize Schema
				schema = schemaFactory.newSchema(new StreamSource(schemaFile));

				// Create SAXParserFactory
				factory = SAXParserFactory.newInstance();
				factory.setSchema(schema);
				// This turns off DTD validation only. The schema set above still validates.
				factory.setValidating(false);
			} catch (final SAXParseException e) {
				CoreLogger.error("Schema Error : " + e.getMessage());
				CoreLogger.error("Line Number  : " + e.getLineNumber());
				factory = null;
			} catch (final SAXException e) {
				CoreLogger.error("Schema Error : " + e.getMessage());
				factory = null;
			}
		} else {
			// parse never reaches this branch, because it checks for a null schema first.
			factory = SAXParserFactory.newInstance();
		}
		return factory;
	}


	/***************************************************************************
	 * Called at the start of each element; implemented by the subclasses.
	 **************************************************************************/
	@Override
	public abstract void startElement(final String uri, final String localName, final String qName,
	    final Attributes attributes) throws SAXException;

}
