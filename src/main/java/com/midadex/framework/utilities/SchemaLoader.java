package com.midadex.framework.utilities;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class implements a {@link EntityResolver} for XML validation against an schema. 
 */
public class SchemaLoader implements EntityResolver
{
    private InputStream _isXSD = null;
    
    /**
     * Standard contructor.
     * 
     * @param isXSD The input stream of the XML schema.
     */
    public SchemaLoader(final InputStream isXSD)
    {
        _isXSD = isXSD;
    }
    
    /**
     * @see org.xml.sax.EntityResolver#resolveEntity(String, String)
     */
	@Override
	public InputSource resolveEntity(final String publicId, final String systemId) throws IOException, SAXException 
	{
        // Every entity, whatever its public or system id, resolves to the same schema stream
        // object, so all calls share its read position.
        return new InputSource(_isXSD);
	}
}
