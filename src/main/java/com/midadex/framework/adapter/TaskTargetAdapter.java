/*
 * IAdapterOutput that sends all output to the PrintWriter supplied at construction instead of to
 * files. Five methods work: setStream with an InputStream, the no-argument getPrintWriter, save,
 * getUsage and exists. Every other method, including close, throws NotImplementedException. This
 * means callers may use this adapter only for writing text. Nothing here flushes or closes the
 * writer, so its lifetime stays with whoever created it.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.TaskUsage;
import com.midadex.framework.utilities.StreamUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.attribute.FileTime;

/**
 * IAdapterOutput implementation writing to a given PrintWriter
 */

public class TaskTargetAdapter implements IAdapterOutput {
  /**
   * Owned by the caller; it is returned as is and never closed here.
   */
  private final PrintWriter _out;
  
  public TaskTargetAdapter( PrintWriter out) {
    super();
    _out = out;
  }

  /**
   * Reads the whole stream into one string before appending it, so the entire input is held in
   * memory at once.
   */
  @Override
  public void setStream(InputStream inputStream) throws Exception {
    _out.append(StreamUtilities.InputStream2String(inputStream));
  }
  
  /**
   * DOM input is not accepted; XML output goes through save instead.
   */
  @Override
  public void setStream(ASTDocument dom) throws Exception {
    throw new NotImplementedException();
  }
  
  @Override
  public void setExtension(String extension) throws Exception {
    throw new NotImplementedException();
  }
  
  @Override
  public String getExtension() throws Exception {
    throw new NotImplementedException();
  }
  
  @Override
  public String getFileName() throws Exception {
    throw new NotImplementedException();
  }
  
  @Override
  public java.lang.String getFilePath() throws IOException {
    throw new NotImplementedException();
  }
  
  @Override
  public ByteArrayInputStream getTargetStream() {
    throw new NotImplementedException();
  }
  
  @Override
  public String getEncoding() {
    throw new NotImplementedException();
  }
  
  @Override
  public OutputStream getFileOutputStream() throws FileNotFoundException, IOException {
    throw new NotImplementedException();
  }
  
  @Override
  public void setTargetFileName(String name) {
    throw new NotImplementedException();
  }
  
  @Override
  public void setSuppressFileWrite(boolean suppress) {
    throw new NotImplementedException();
  }
  
  @Override
  public String getRootDirectory() {
    throw new NotImplementedException();
  }
  
  @Override
  public boolean isProductionMode() {
    throw new NotImplementedException();
  }
  
  @Override
  public boolean isValidating() {
    throw new NotImplementedException();
  }
  
  /**
   * The only accessor that works, returning the same writer each time; the path-taking overloads
   * throw.
   */
  @Override
  public PrintWriter getPrintWriter() throws IOException {
    return _out;
  }
  
  @Override
  public PrintWriter getPrintWriter(String relativePath) throws IOException {
    throw new NotImplementedException();
  }
  
  @Override
  public PrintWriter getXMLPrintWriter() throws Exception {
    throw new NotImplementedException();
  }
  
  @Override
  public PrintWriter getXMLPrintWriter(String relativePath) throws IOException {
    throw new NotImplementedException();
  }
  
  @Override
  public void hasUpperCaseName(boolean hasUpperCaseName) {
    throw new NotImplementedException();
  }
  
  @Override
  public PrintWriter getPrintWriter(String path, boolean compressOutput)
      throws UnsupportedEncodingException, FileNotFoundException {
    throw new NotImplementedException();
  }
  
  @Override
  public java.lang.String getCanonicalPath(String relativePath) throws IOException {
    throw new NotImplementedException();
  }
  
  /**
   * Reports servlet usage, so callers can tell this output apart from file-based adapters.
   */
  @Override
  public TaskUsage getUsage() {
    return TaskUsage.SERVELET;
  }

  @Override
  public File getFileWithoutEncodingConversion(String path) {
    throw new NotImplementedException();
  }

  /**
   * Throws rather than closing, so callers must not close the writer through this adapter.
   */
  @Override
  public void close() {
    throw new NotImplementedException();
  }

  /**
   * Writes the XML declaration as its own line and then the serialized AST, both to the shared
   * writer; nothing is flushed here.
   */
  @Override
  public void save(ASTDocument ast) throws IOException {
    PrintWriter out = getPrintWriter();
    out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" );
    out.print(ast.serialize(true));
  }

  /**
   * There is no target file, so existence is always reported as false.
   */
  @Override
  public boolean exists() {
    return false;
  }

  @Override
  public FileTime getLastModificationDate() throws IOException {
    throw new NotImplementedException();
  }

  @Override
  public PrintWriter getPrintWriterCrossPlatform() throws IOException {
    throw new NotImplementedException();
  }
}
