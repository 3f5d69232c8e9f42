/*
 * Reports whether an XML stream holds any element whose qualified name is in a given set. It does
 * this with a streaming SAX parse that does not load external entities or DTDs. The constructor
 * only stores the stream, and containsToken reads it in one parse. Errors are logged rather than
 * thrown, so the caller only ever gets a boolean.
 */
package com.midadex.framework.ast;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;

import java.io.InputStream;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class ASTScanner wrapper around the {@link SAXParser}.
 */
public class ASTScanner {

    /** The stream. */
    private InputStream stream;

    /**
     * Instantiates a new AST scanner.
     *
     * @param stream the stream
     */
    public ASTScanner(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Contains token.
     *
     * @param names the names
     * @return true, if successful
     */
    public boolean containsToken(String... names) {
        Set<String> searjSet = StringUtilities.convertStringArrayToSet(names);
        var spf = SAXParserFactory.newInstance();
        // The anonymous handler cannot assign a local variable, so the flag lives in a mutable
        // container; it starts false, so an empty name set or no match yields false.
        var ccFound = new ContentContainer<Boolean>(false);
        var handler = new DefaultHandler() {

            @Override
            public void startElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes) throws SAXException {
                // The qualified name is matched exactly, prefix included, and parsing continues
                // after a hit, so the whole stream is still read.
                if (searjSet.contains(qName)) {
                    ccFound.setValue(true);
                }
            }
        };
        try {
            // do not resolve external entities or DTDs
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            var sp = spf.newSAXParser();
            sp.parse(stream, handler);
        } catch (Exception e) {
            // Any setup or parse failure is logged, not thrown; the result then reflects only
            // elements seen before the failure, so malformed XML can still return true.
            CoreLogger.captureException(e);
        }
        return (ccFound.getValue());
    }
}
