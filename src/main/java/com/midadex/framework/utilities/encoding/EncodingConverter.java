package com.midadex.framework.utilities.encoding;

import com.midadex.framework.log.CoreLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * The Class EncodingConverter.
 */
public class EncodingConverter
    {

        /** The in_enc. */
        static String in_enc = null;
        /** The out_enc. */
        static String out_enc = "EUCJIS";
        /** The verbose. */
        static boolean verbose = false;

        /**
         * Convert.
         *
         * @param inputStream the input stream
         * @param w the w
         * @param in_enc the in_enc
         * @param outEncoding the out_encoding
         * @throws IOException Signals that an I/O exception has occurred.
         */
        public static void convert(InputStream inputStream, Writer w, String in_enc, String outEncoding) throws IOException
            {
                // Copies inputStream, read as in_enc, into w. Any character other than tab, LF,
                // CR, 0x20-0xD7FF, 0xE000-0xFFFD or a valid surrogate pair is replaced by a space. A null outEncoding
                // falls back to the file.encoding property.
                String out_enc = outEncoding;
                try
                    {
                        if (out_enc == null)
                            {
                                out_enc = System.getProperty("file.encoding");
                            }

                        char cb[] = new char[4096];
                        // The buffer holds 4096 chars, and replacement works chunk by chunk before
                        // each write.
                        InputStreamReader r = new InputStreamReader(inputStream, in_enc);
                        int len;
                        int kept = 0;

                        // replace all chars out of range with space
                        while ((len = r.read(cb, kept, cb.length - kept)) != -1)
                            {
                                len += kept;
                                kept = 0;
                                for (int p = 0; p < len; p++)
                                    {
                                        char current = cb[p];
                                        if (Character.isHighSurrogate(current) && (p + 1 < len) && Character.isLowSurrogate(cb[p + 1]))
                                            {
                                                p++;
                                                continue;
                                            }
                                        if (Character.isHighSurrogate(current) && (p + 1 == len))
                                            {
                                                kept = 1;
                                                break;
                                            }
                                        if (!((current == 0x9) || (current == 0xA) || (current == 0xD)
                                                || ((current >= 0x20) && (current <= 0xD7FF))
                                                || ((current >= 0xE000) && (current <= 0xFFFD))
                                                || ((current >= 0x10000) && (current <= 0x10FFFF))))
                                            {
                                                cb[p] = ' ';
                                            }
                                    }
                                w.write(cb, 0, len - kept);
                                if (kept == 1)
                                    {
                                        cb[0] = cb[len - 1];
                                    }
                            }
                        if (kept == 1)
                            {
                                w.write(' ');
                            }

                        // This method closes both inputStream and w, so callers must
                        // not reuse them.
                        w.flush();

                    } catch (Exception e)
                    {
                        // Every exception, including an unknown in_enc, is logged and
                        // rethrown as an IOException.
                        CoreLogger.captureException(e);
                        if (e instanceof IOException)
                            {
                                throw (IOException) e;
                            }
                        throw new IOException(e);
                    } finally
                    {
                        try
                            {
                                inputStream.close();
                            } finally
                            {
                                w.close();
                            }
                    }

            }

        /**
         * Convert2 input stream.
         *
         * @param isSource the is source
         * @param in_enc the in_enc
         * @param out_enc the out_encoding
         * @return the input stream
         */
        public static InputStream convert2InputStream(InputStream isSource, String in_enc, String out_enc) throws IOException
            {
                // The whole converted content is buffered in memory before the stream is returned.
                ByteArrayOutputStream baos = convert(isSource, in_enc, out_enc);
                return new ByteArrayInputStream(baos.toByteArray());


            }

        /**
         * Convert2 string.
         *
         * @param isSource the is source
         * @param in_enc the in_enc
         * @param out_enc the out_encoding
         * @return the string
         */
        public static String convert2String(InputStream isSource, String in_enc, String out_enc) throws IOException
            {
                ByteArrayOutputStream baos = convert(isSource, in_enc, out_enc);
                try
                    {
                        return baos.toString(out_enc);
                    } catch (UnsupportedEncodingException e)
                    {
                        return baos.toString();
                    }
            }

        /**
         * Convert.
         *
         * @param isSource the is source
         * @param in_enc the in_enc
         * @param out_enc the out_encoding
         * @return the byte array output stream
         */
        private static ByteArrayOutputStream convert(InputStream isSource, String in_enc, String out_enc) throws IOException
            {
                // Reads line by line, so CR, LF and CRLF all become the platform line separator.
                // The last line also gets a separator, even when the input ends without one. Empty
                // input gives an empty result.
                BufferedReader breader = null;
                BufferedWriter bwriter = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try
                    {
                        InputStreamReader ireader = new InputStreamReader(isSource, in_enc);
                        breader = new BufferedReader(ireader);
                        OutputStreamWriter owriter = new OutputStreamWriter(baos, out_enc);
                        bwriter = new BufferedWriter(owriter);
                        // verbose is a static flag and is shared by every caller.
                        if (verbose)
                            {
                                System.err.println("instream encoding expected: " + ireader.getEncoding());
                                System.err.println("outstream encoding set out_enc: " + owriter.getEncoding());
                            }
                        String tmpline = null;
                        tmpline = breader.readLine();
                        while (tmpline != null)
                            {
                                bwriter.write(tmpline, 0, tmpline.length());
                                bwriter.newLine();

                                tmpline = breader.readLine();
                            }
                        // close
                        bwriter.close();
                    } catch (IOException err)
                    {
                        // An IOException, such as an unsupported encoding name, is printed and
                        // rethrown.
                        System.err.println(err);
                        throw err;
                    }
                return baos;
            }


    }
