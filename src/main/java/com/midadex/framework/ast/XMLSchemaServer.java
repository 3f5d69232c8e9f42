/*
 * Validates serialized AST fragments against XML Schema files that are loaded as resources. Each
 * schema is read once per name, has its xs:include files merged into the master document, gets a
 * root xs:element named after the file, and is then cached in a shared map. Each validate call
 * takes a stream from the cached document and builds a Schema and a SAX parser from per-thread
 * factories. It then parses the fragment; schema errors turn the result false and log the lines
 * around the error.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.loader.GrapheneResourceHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.MessageType;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.ResultContainer;
import com.midadex.framework.utilities.StreamUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Singleton responsible for validation of XML document structures against XML Schema definitions.<br>
 * At this time JDK SAX Parser is used for the validation process.
 */
public class XMLSchemaServer implements CoreConstants
{
    private static final String XS_COMPLEX_TYPE = "xs:complexType";
    private static final String XS_SIMPLE_TYPE = "xs:simpleType";
    /**
     * Parser feature that enables the post-schema-validation infoset; it is set on the schema
     * factory before each schema is built.
     */
    private static final String APACHE_ORG_XML_FEATURES = "http://apache.org/xml/features/validation/schema/augment-psvi";
    /**
     * When false, validate parses nothing and returns the initial true.
     */
    private static final boolean USE_DETAIL_OUTPUT = true;

    private static final XMLSchemaServer _this = new XMLSchemaServer();
    /**
     * Cache of merged schema documents keyed by the xsd resource name; it is shared by all threads
     * and filled only inside the synchronized getSchemaIS.
     */
    private static final Map<String, ASTDocument> _schemaMap = new ConcurrentHashMap<String, ASTDocument>();

    /**
     * Factories are kept per thread because JAXP factories need not be thread-safe and their
     * features are changed on every validate call.
     */
    private static final ThreadLocal<SchemaFactory> _schemaFactoryLocal = new ThreadLocal<SchemaFactory>() {
        @Override
        public SchemaFactory initialValue()
        {
            return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        }
    };

    private static final ThreadLocal<SAXParserFactory> _parserFactoryLocal = new ThreadLocal<SAXParserFactory>() {
        @Override
        public SAXParserFactory initialValue()
        {
            return SAXParserFactory.newInstance();
        }
    };

    private XMLSchemaServer()
    {
        // intentionally blank
    }

    /**
     * Entry point of this singleton.<br>
     * Validates a XML fragment based on a specified XML Schema file.
     * @param elem fragment to validate
     * @param xsd relative file name url
     * @return true if valid, otherwise false
     */
    public boolean validate(ASTElement elem, final String xsd)
    {
        // A null stream means the schema could not be loaded or turned into a stream; this is
        // raised as IllegalArgumentException instead of being reported as invalid.
        InputStream isXSD = getSchemaIS(xsd);

        if ( isXSD == null )
        {
            throw new IllegalArgumentException();
        }

        final ResultContainer result = new ResultContainer();
        // The result starts valid and turns false only through a reported schema error or an
        // exception during setup or parse.
        result.setStatus(true);

        // Serialized once, so the parse and the error trace read the same text and the same line
        // numbers.
        final String xml = elem.serialize(true);

        if ( USE_DETAIL_OUTPUT )
        {
            try
            {
                SchemaFactory schemaFactory = _schemaFactoryLocal.get();
                schemaFactory.setFeature(APACHE_ORG_XML_FEATURES, true);

                Source schemaFile = new StreamSource(isXSD);
                Schema schema = schemaFactory.newSchema(schemaFile);

                SAXParserFactory parserFactory = _parserFactoryLocal.get();
                // External general and parameter entities are switched off, so the fragment cannot
                // pull in outside entity content.
                parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parserFactory.setSchema(schema);
                // This flag only concerns DTD validation; checking against the schema comes from
                // setSchema.
                parserFactory.setValidating(false);
                SAXParser parser = parserFactory.newSAXParser();

                ErrorHandler errHdlr = new ErrorHandler() {

                    @Override
                    public void error(SAXParseException e)
                    {
                        CoreLogger.error("ErrorHandler error: " + e, null, MessageType.SCHEMA);
                        try
                        {
                            // A recoverable error marks the fragment invalid but does not stop the
                            // parse, so one call can log several errors.
                            result.setStatus(false);
                            reportTrace(xml, e.getLineNumber(), e.getColumnNumber());
                        }
                        catch ( UnsupportedEncodingException e1 )
                        {
                            CoreLogger.error(e1);
                        }
                        catch ( IOException e2 )
                        {
                            CoreLogger.error(e2);
                        }
                    }

                    private void reportTrace(String xml, int lineNumber, int columnNumber)
                            throws UnsupportedEncodingException, IOException
                    {
                        CoreLogger.debug("Line: " + lineNumber);
                        CoreLogger.debug("Column: " + columnNumber);
                        CoreLogger.debug("+++++++++++++++");

                        int countLine = 1;
                        FileWalker fw = new FileWalker(new StringBuffer(xml));

                        while ( fw.hasNext() )
                        {
                            String line = fw.next();

                            if ( lineNumber - 1 <= countLine && lineNumber + 10 >= countLine )
                            {
                                CoreLogger.debug(line);
                            }
                            countLine++;
                        }
                        CoreLogger.debug("+++++++++++++++");
                    }

                    @Override
                    public void fatalError(SAXParseException e)
                    {
                        // Fatal errors and warnings are only logged here; neither handler changes
                        // the result.
                        CoreLogger.fatal("ErrorHandler fatalError: " + e);
                    }

                    @Override
                    public void warning(SAXParseException e)
                    {
                        CoreLogger.warning("ErrorHandler warning: " + e);
                    }

                };

                XMLReader reader = parser.getXMLReader();
                reader.setErrorHandler(errHdlr);
                try
                {
                    // Invoked reflectively with no arguments and its return value is ignored; if
                    // the reader lacks this method or the call fails, the exception is logged and
                    // parsing still goes ahead.
                    reader.getClass().getMethod("getElementPSVI", (Class[])null).invoke(reader, (Object[])null);
                }
                catch ( Exception e )
                {
                    CoreLogger.error(e);
                }

                // Validation happens as a side effect of this parse, through the schema set on the
                // parser factory.
                reader.parse(new InputSource(StreamUtilities.stringToInputStream(xml)));

            }
            catch ( Exception e1 )
            {
                try
                {
                    // The schema stream may already have been read by newSchema, so it is reset
                    // before being parsed again for the log dump.
                    StreamUtilities.reset(isXSD);
                    ASTDocument domXSD = new ASTDocument(isXSD);
                    CoreLogger.error(">>>>>> XML Schema");
                    CoreLogger.error(domXSD.serialize(true));
                    CoreLogger.error(">>>>>> XML Fragment");
                }
                catch ( Exception e2 )
                {
                    CoreLogger.error(e2);
                }

                // Any exception from factory setup, schema build or parse makes the fragment
                // invalid.
                result.setStatus(false);
                CoreLogger.fatal(e1.getMessage());
            }
        }
        return result.getBooleanStatus();
    }

    /**
     * Synchronized, so concurrent first calls for the same name do not load and store the schema
     * twice; a failed load is not cached and is tried again on the next call.
     */
    private synchronized InputStream getSchemaIS(final String xsd)
    {
        InputStream schemaStream = null;
        ASTDocument docXSD = _schemaMap.get(xsd);

        if ( docXSD == null )
        {
            docXSD = getSchemaDocument(xsd);
            if ( docXSD != null )
            {
                _schemaMap.put(xsd, docXSD);
            }
        }

        if ( docXSD != null )
        {
            try
            {
                // A stream is requested on every call, because one stream is used up by one schema
                // build.
                schemaStream = docXSD.toInputStream();
            }
            catch ( Exception e )
            {
                schemaStream = null;
                CoreLogger.error(e);
            }
        }

        return schemaStream;
    }

    private ASTDocument getSchemaDocument(String xsd)
    {
        ASTDocument schemaAst = null;
        // The base name, taken after the last slash and before the last dot, becomes both the name
        // and the type of the added root element.
        String name = StringUtils.substringBeforeLast(StringUtilities.substringAfterLast(xsd, "/"), ".");
        // The master's directory with a trailing slash, e.g. "schemas/order.xsd" gives "schemas/";
        // every include is resolved against it.
        String path = StringUtils.substringBeforeLast(xsd, "/").concat("/");

        try
        {
            // Tracks the includes already loaded for this schema only, so a file included twice or
            // in a cycle is read once.
            Map<String, ASTDocument> map = new ConcurrentHashMap<String, ASTDocument>();
            ASTDocument domMaster = new ASTDocument(GrapheneResourceHelper.getResourceStream(xsd));
            domMaster.removeAllAttributes("id");

            ASTElement rootMaster = domMaster.getDocumentElement();
            resolveSchemaIncludes(rootMaster, rootMaster, map, path);

            // The include elements are dropped after their types have been copied in, so the
            // merged schema no longer refers to other files.
            domMaster.removeAllElementsOfType("xs:include");

            // create main element
            ASTElement elem = rootMaster.createAndAppend("xs:element");
            elem.setAttribute("name", name);
            elem.setAttribute("type", name);

            schemaAst = domMaster;
        }
        catch ( Exception e )
        {
            // On failure null is returned; getSchemaIS does not cache it, and validate turns it
            // into an IllegalArgumentException.
            CoreLogger.error(e);
        }

        return schemaAst;
    }

    private void resolveSchemaIncludes(ASTElement rootMaster, ASTElement includeRoot, Map<String, ASTDocument> map,
            String path)
    {
        includeRoot.getOwnerDocument().removeAllAttributes("id");

        // A type is copied only if the master has none with the same name, so the first definition
        // met wins; on the first call includeRoot is the master itself and nothing is added.
        for ( ASTElement elem : includeRoot.getChildren(XS_SIMPLE_TYPE) )
        {
            if ( rootMaster.getFirstNamedChild(XS_SIMPLE_TYPE, "name", elem.getAttribute("name")) == null )
            {
                rootMaster.appendChild(rootMaster.getOwnerDocument().importElement(elem, true));
            }
        }

        for ( ASTElement elem : includeRoot.getChildren(XS_COMPLEX_TYPE) )
        {
            if ( rootMaster.getFirstNamedChild(XS_COMPLEX_TYPE, "name", elem.getAttribute("name")) == null )
            {
                rootMaster.appendChild(rootMaster.getOwnerDocument().importElement(elem, true));
            }
        }

        for ( ASTElement elem : includeRoot.getChildren("xs:include") )
        {
            String name = elem.getAttribute("schemaLocation");
            // Empty schemaLocation values and files already in the map are skipped, which ends
            // recursion on repeated or cyclic includes.
            if ( name.length() != 0 && map.get(name) == null )
            {
                try
                {
                    ASTDocument domInclude = new ASTDocument(
                            GrapheneResourceHelper.getResourceStream(path + name));
                    if ( domInclude != null )
                    {
                        // Recorded before recursing, so an include that refers back to this file
                        // is not loaded again.
                        map.put(name, domInclude);
                        resolveSchemaIncludes(rootMaster, domInclude.getDocumentElement(), map, path);
                    }
                }
                catch ( Exception e )
                {
                    // A failing include is only logged; the remaining includes are still
                    // processed, and the schema is built without that file's types.
                    CoreLogger.error("resolveSchemaIncludes/" + path + name, e);
                }
            }
        }
    }

    /**
     * Returns the one and only.
     */
    public static XMLSchemaServer getInstance()
    {
        // Created eagerly at class load, so every caller gets the same instance.
        return _this;
    }
}
