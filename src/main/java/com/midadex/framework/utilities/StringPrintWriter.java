package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 *A derivative of {@link PrintWriter} class that encapsulates some functions needed.
 * like getting the text in the given encoding from the inner {@link ByteArrayOutputStream}.
 *
 */
public class StringPrintWriter extends PrintWriter
{
    /**
     * Only a hand-off from getByteArray to the constructor, kept per thread; each instance
     * reads its own buffer through _ownBaos.
     */
    private static final ThreadLocal<ByteArrayOutputStream> _baos = new ThreadLocal<ByteArrayOutputStream>();
    // buffer belonging to this instance, captured right after construction
    private final ByteArrayOutputStream _ownBaos;
    private final String _encoding; 
    
    /**
     * Constructor.
     */
    public StringPrintWriter(final String encoding) throws UnsupportedEncodingException
    {
        // The buffer has to be created inside the super call, before instance fields can be set,
        // hence the per-thread hand-off read on the next line.
        super(getByteArray(encoding));
        _ownBaos = _baos.get();
        _baos.remove();
        _encoding = encoding;
    }
    
    private static Writer getByteArray(final String encoding) throws UnsupportedEncodingException
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        _baos.set(baos);
        return new OutputStreamWriter(baos, encoding);
    }
    
    /**
     * Constructor.
     */
    public StringPrintWriter() throws UnsupportedEncodingException
    {
        super(getByteArray("UTF-8"));
        _ownBaos = _baos.get();
        _baos.remove();
        _encoding = "UTF-8";
    }

    private String getEncoding()
    {
        return _encoding;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        String result = null;
        try
        {
            // Only bytes that reached the buffer are decoded; text still held by the writers
            // appears after flush().
            result = new String(_ownBaos.toByteArray(), getEncoding());
        }
        catch (UnsupportedEncodingException e)
        {
            // Returns null if the encoding cannot be used.
            CoreLogger.captureException(e);
        }
        return result;
        
    }
}
