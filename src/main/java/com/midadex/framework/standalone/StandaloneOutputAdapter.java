/*
 * Writes task output in standalone runs to a single target File set through setTargetFile.
 * setStream and save open a fresh UTF-8 PrintWriter on that file, write the whole content, and
 * then flush and close it. Each opened writer is also kept in a field, so close acts on the most
 * recent one. getPrintWriter(relativePath) writes instead to a file placed relative to the
 * target's directory. Every method that opens a file first passes it to
 * FileUtilities.confirmParentFolderExists.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.TaskUsage;
import com.midadex.framework.platform.independent.PrintWriterCrossPlatform;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class StandaloneOutputAdapter implements IAdapterOutput {
	private File targetFile;
	private PrintWriter printWriter = null;
	
	public StandaloneOutputAdapter( TaskParameters<?> parameters ) {
	}

	@Override
	public void setStream(InputStream inputStream) throws Exception {
		// The whole stream is read into one UTF-8 string before writing, so the full content is
		// held in memory at once.
		PrintWriter out = getPrintWriter();
		out.print( IOUtils.toString(inputStream, StandardCharsets.UTF_8.name()));
		out.flush();
		// After this close, the printWriter field still refers to the closed writer. A later
		// close() flushes and closes it again, and PrintWriter accepts that.
		out.close();
	}

	@Override
	public void setStream(ASTDocument dom) throws Exception {
		PrintWriter out = getPrintWriter();
		out.print(dom.serialize(true));
		out.flush();
		out.close();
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
	public TaskUsage getUsage() {
		throw new NotImplementedException();
	}

	@Override
	public String getFilePath() throws IOException {
		throw new NotImplementedException();
	}

	@Override
	public InputStream getTargetStream() {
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

	@Override
	public PrintWriter getPrintWriterCrossPlatform() throws IOException {
	    // Works like getPrintWriter() but through PrintWriterCrossPlatform; this writer also
	    // becomes the one close acts on.
	    FileUtilities.confirmParentFolderExists(targetFile);
	    this.printWriter = new PrintWriterCrossPlatform(targetFile);
		return this.printWriter;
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
	public void hasUpperCaseName(boolean hasUpperCaseName) {}

	@Override
	public PrintWriter getPrintWriter(String fileName, boolean compressOutput) throws UnsupportedEncodingException, FileNotFoundException {
		throw new NotImplementedException();
	}

	@Override
	public String getCanonicalPath(String relativePath) throws IOException {
		throw new NotImplementedException();
	}

	@Override
	public File getFileWithoutEncodingConversion(String path) {
		throw new NotImplementedException();
	}

	@Override
	public void save(ASTDocument ast) throws IOException {
		PrintWriter out = getPrintWriter();
		out.print(ast.serialize(true));
		out.flush();
		out.close();
	}

	public void setTargetFile( File f ) {
		this.targetFile = f;
	}
	
	@Override
	public boolean exists() {
		// Gives false when no target file has been set, instead of throwing.
		if ( targetFile != null ) 
			return targetFile.exists();
		return false;
	}

	@Override
	public FileTime getLastModificationDate() throws IOException {
	    // targetFile must be set. Files.readAttributes throws an IOException if the file does not
	    // exist yet.
	    Path path = targetFile.toPath();
    	BasicFileAttributes attr = Files.readAttributes( path, BasicFileAttributes.class);
		return attr.lastModifiedTime();
	}

	@Override
	public PrintWriter getPrintWriter() throws IOException {
	    FileUtilities.confirmParentFolderExists(targetFile);
	    // Each call opens a new writer on the same file and stores it, replacing the previously
	    // stored one, so close reaches only the latest.
	    this.printWriter = new PrintWriter(targetFile, StandardCharsets.UTF_8.name());
		return this.printWriter;
	}

	@Override
	public PrintWriter getPrintWriter(String relativePath) throws IOException {
		// root is the target's canonical directory with forward slashes, so target /out/a/main.txt
		// with relativePath sub/x.txt gives /out/a/sub/x.txt.
		String root = StringUtils.substringBeforeLast(targetFile.getCanonicalPath().replace( "\\", "/" ), "/");
	    String path = root + "/" + relativePath;
	    File f = new File( path );
		FileUtilities.confirmParentFolderExists(f);
	    // This writer uses the platform default charset, unlike the UTF-8 one from
	    // getPrintWriter(). It is not stored, so close() never touches it and the caller must
	    // close it.
	    PrintWriter out = new PrintWriter( f );
	    return out;
	}

	@Override
	public void close() {
		// When no writer was ever opened, close does nothing.
		if (printWriter != null ) {
			printWriter.flush();
			printWriter.close();
		}
	}
}
