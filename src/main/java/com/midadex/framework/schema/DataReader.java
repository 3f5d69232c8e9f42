package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 *  Abstract class for a data reader. A data reader accepts a byte array and 
 *  returns an element or group of information subject to the parameters
 *  originally passed in.
 */
public abstract class DataReader extends XMLSchemaBase
{
    // base XSD used by this reader
    protected ASTElement _schemaRules = null;

    // points to the data length for the schema root if available. 0 if variable length
    protected int _length = 0; 

    // where to start reading the record
    protected ASTElement _schemaRoot = null;

    /**
     * The schema fields stay null and _length stays 0 here, so getSchemaElement and getSchemaRules
     * return null until they are assigned.
     */
    public DataReader(ASTDocument xsd)
    {
        super(xsd);
    }

    /**
     * The usage argument distinguishes this overload; DataReplicationSql calls it for elements
     * that carry vi:data-usage.
     */
    public abstract byte[] getData(int startLocation, int fieldSize,
        String usage, String encoding, String printFormat, ConversionStatus status)
        throws UnsupportedEncodingException, IOException;

    /**
     * DataReplicationSql uses this form for elements with neither vi:key-map nor vi:data-usage.
     */
    public abstract byte[] getData(int startLocation, int fieldSize,
        String encoding, String printFormat, ConversionStatus status)
        throws UnsupportedEncodingException, IOException;

    /**
     * Get how many bytes are part of this element. A negative value indicates an unbound
     * size, this could be from occurs or a variable string.
     */
    public abstract int getWidth(); 
    /**
     * Has no field size parameter; the key map string drives what is read from the start location.
     */
    public abstract byte[] getMixedData(int startLocation, String keyMap,
        String usage, String encoding, ConversionStatus status)
        throws UnsupportedEncodingException, IOException;

    /**
     * Returns the XSD model used to define the data. This will take in a
     * tokenized name field and identify what data is being stored. If there
     * is repetition of data (multiple lines, items or objects) the same
     * data will be stored in a path via ordinal rankings.
     */
    public ASTElement getSchemaElement()
    {
        return _schemaRoot;
    }

    /**
     * Returns the rules used to format the data. This will be a xsd that
     * concatenates any elements that do not overlay.
     */
    public ASTElement getSchemaRules()
    {
        return _schemaRules;
    }


    // added for the enumeration to work, wanted to keep this read only
    // on a byte basis.
    public abstract boolean hasNext();
    /**
     * Together with hasNext, this lets a reader be walked item by item, each item as raw bytes.
     */
    public abstract byte[] next() throws IOException;    
         
}
