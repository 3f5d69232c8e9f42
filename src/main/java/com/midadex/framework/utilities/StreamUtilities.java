package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.TaskException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Class holds external utility methods for streams.
 * 
 */
public class StreamUtilities
{
    /**
     * Copy a stream (via its string content).
     * 
     * @param inputStream
     *            The stream which content should be copied.
     * @return The copied stream.
     * @throws Exception
     *             {@link Exception}
     */
    public static ByteArrayInputStream copyStream(final InputStream inputStream) throws Exception
    {
        // The copy is decoded and re-encoded as UTF-8, so bytes that are not valid UTF-8 are
        // replaced; a null stream gives an empty copy.
        return stringToInputStream(InputStream2String(inputStream));
    }

    /**
     * Transform a InputStream into a File.
     * 
     * @param inputStream
     *            InputStream to convert.
     * @param fileName
     *            Name (complete path) of the File to be created. If the File exists, it
     *            will be overwritten.
     * @throws Exception
     *             {@link Exception}
     */
    static void InputStream2File(final InputStream inputStream, final String fileName) throws Exception
    {
        InputStream2File(inputStream, fileName, "UTF-8");
    }

    /**
     * @param inputStream
     *            InputStream to convert.
     * @param fileName
     *            Name (complete path) of the File to be created. If the File exists, it
     *            will be overwritten.
     * @param encoding
     *            Encoding of the created File.
     * @throws Exception
     *             {@link Exception}
     */
    private static void InputStream2File(final InputStream inputStream, final String fileName, final String encoding)
            throws Exception
    {
        InputStream2File(inputStream, fileName, false, encoding);
    }

    /**
     * @param inputStream
     *            InputStream to convert.
     * @param fileName
     *            Name (complete path) of the File to be created.
     * @param append
     *            <code>true</code> if the file should be appended, <code>false</code> if
     *            it should be overwritten.
     * @param encoding
     *            Encoding of the created File.
     * @throws Exception
     *             {@link Exception}
     */
    private static void InputStream2File(final InputStream inputStream, final String fileName, final boolean append,
            final String encoding) throws Exception
    {
        File file = new File(fileName);

        // Missing parent directories are created first; the results of mkdirs and createNewFile
        // are not checked.
        if (!file.exists())
        {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists())
            {
                dir.mkdirs();
            }
            file.createNewFile();
        }

        // Characters are decoded and re-encoded in the same encoding, so the file holds text, not
        // the raw bytes.
        Reader r = new BufferedReader(new InputStreamReader(inputStream, encoding));
        try
        {
            Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), encoding));
            try
            {
                char[] buffer = new char[4096];

                int len = 0;
                while ((len = r.read(buffer)) != -1)
                {
                    w.write(buffer, 0, len);
                }
                w.flush();
            }
            finally
            {
                w.close();
            }
        }
        finally
        {
            // Closes the caller's input stream.
            r.close();
        }
    }

    /**
     * @param inputStream to be converted to a String.
     * @return The content of the inputStream as String, or an empty String if the stream is
     *         <code>null</code>.
     * @throws IOException
     *             {@link IOException}
     */
    public static String InputStream2String(final InputStream inputStream) throws IOException
    {
        return InputStream2String(inputStream, "UTF-8");
    }

    /**
     * @param inputStream
     *            to be converted to a String.
     * @param encoding
     *            Encoding of the stream.
     * @return The content of the inputStream as String.
     * @throws IOException
     */
    private static String InputStream2String(final InputStream inputStream, final String encoding) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null stream yields an empty string.
        if (inputStream != null)
        {
            Reader r = new BufferedReader(new InputStreamReader(inputStream, encoding));
            Writer w = new BufferedWriter(new OutputStreamWriter(baos, encoding));
            char[] buffer = new char[4096];

            int len = 0;
            while ((len = r.read(buffer)) != -1)
            {
                w.write(buffer, 0, len);
            }

            // Closes the caller's stream before reset; a ByteArrayInputStream ignores close, so
            // reset still rewinds it to its mark (the start unless marked) and it can be read
            // again.
            r.close();
            w.flush();
            w.close();
            reset(inputStream);
        }
        return baos.toString(encoding);
    }

    /**
     * Reset the given stream.
     *
     * @param inputStream The input stream.
     * @return  <code>true</code> if reset was successful, otherwise <code>false</code>.
     */
    public static boolean reset(InputStream inputStream)
    {
        boolean result = false;        
        // Only ByteArrayInputStream is rewound; any other stream, or null, is left as is and false
        // is returned.
        if (inputStream != null && inputStream instanceof ByteArrayInputStream) 
        {
            try 
            {
                inputStream.reset();
                result = true;
            } 
            catch (Exception e) 
            {
                CoreLogger.error("exception occured in reset().", e);
            }
        }
        return result;
    }

    
    
    /**
     * Converts string to input stream
     * @param str - data for conversion to stream.
     * @return byte array based input stream
     */
    public static ByteArrayInputStream stringToInputStream(String str){
    	try{
    	// Any exception, including NullPointerException for a null string, is rethrown as the
    	// unchecked TaskException.
    	return new ByteArrayInputStream(str.getBytes("UTF-8"));
    	}
    	catch (Exception e) {
			throw new TaskException(e);
		}
    }
    
    /**
     * Encodes as UTF-8; a null buffer throws NullPointerException.
     */
    public static InputStream stringBuffer2InputStream(StringBuffer sb) throws UnsupportedEncodingException
    {
        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
    }

}
