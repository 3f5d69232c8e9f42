/*
 * Declares the target side of a framework task. It sets what is to be written from a stream or an
 * ASTDocument, names and locates the output file, and hands out output streams and print writers:
 * plain, cross-platform, XML, or for a named file. It also exposes flags for usage mode,
 * production mode, validation and suppressed writes. CapibilitiesCRUD calls getPrintWriter(String)
 * twice, so one run yields two separately named HTML pages.
 */
package com.midadex.framework.core;

import com.midadex.framework.ast.ASTDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.attribute.FileTime;

public interface IAdapterOutput {
    void setStream(InputStream targetStream2) throws Exception;

    void setStream(ASTDocument CodeDocument) throws Exception;

    void setExtension(String extension) throws Exception;

    String getExtension() throws Exception;

    String getFileName() throws Exception;

    TaskUsage getUsage();

    String getFilePath() throws IOException;

    InputStream getTargetStream();

    String getEncoding();

    OutputStream getFileOutputStream() throws FileNotFoundException,
            IOException;

    void setTargetFileName(String fileName);

    void setSuppressFileWrite(boolean setting);

    String getRootDirectory();

    boolean isProductionMode();

    boolean isValidating();

    PrintWriter getPrintWriter() throws IOException;

    PrintWriter getPrintWriterCrossPlatform() throws IOException;

    PrintWriter getPrintWriter(String fileName) throws IOException;

    PrintWriter getXMLPrintWriter() throws Exception;

    PrintWriter getXMLPrintWriter(String fileName) throws IOException;

    void hasUpperCaseName(boolean test);

    PrintWriter getPrintWriter(String file, boolean b)
            throws UnsupportedEncodingException, FileNotFoundException;

    String getCanonicalPath(String string) throws IOException;

    File getFileWithoutEncodingConversion(String fileName);

    void close();

    void save(ASTDocument myDocument) throws IOException;

    boolean exists();

    FileTime getLastModificationDate() throws IOException;
}
