/*
 * Process-wide text sink that copies every print, println and flush to a primary writer and an
 * optional secondary one, skipping whichever is unset. The primary is set once, either from a path
 * or from a task's supplemental writer, and later attempts leave it unchanged.
 */
package com.midadex.framework.file;

import com.midadex.framework.metrics.ITaskSupport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;

public class SingletonWriter {
	
	private final static SingletonWriter _this = new SingletonWriter();

	private SingletonWriter() {}
	private PrintWriter out = null;
	private PrintWriter outSingle = null;

	public static SingletonWriter getInstance() {
		return _this;
	}
	public void println( String string ) {
		if ( out != null ) {
			out.println( string );			
		}
		if ( outSingle != null ) {
			outSingle.println( string );
		}
	}

	public void println() {
		if ( out != null ) {
			out.println();
		}
		if ( outSingle != null ) {
			outSingle.println();
		}
	}

	public void print( String string ) {
		if ( out != null ) {
			out.print( string );			
		}
		if ( outSingle != null ) {
			outSingle.print( string );
		}
	}

	public void flush() {
		if ( out != null ) {
			out.flush();			
		}
		if ( outSingle != null ) {
			outSingle.flush();
		}
	}

	/**
	 * For a path like out\report.txt the directory out is created first; a bare file name opens in
	 * the working directory.
	 */
	public void setPath( String path ) throws FileNotFoundException  {
		if ( out == null ) {
			String dir = StringUtils.substringBeforeLast( path.replace( "\\", "/" ), "/" );
			if ( path.replace( "\\", "/" ).contains( "/" ) ) {
				new File( dir ).mkdirs();
			}
			out = new PrintWriter( path );
		}		
	}
	
	
	/**
	 * Returns the primary writer, which may be one opened earlier rather than the task's writer.
	 */
	public PrintWriter setSupplementalPrintWriter( ITaskSupport task, String fileName) throws IOException {
		if ( out == null ) {
			out = task.getSupplementalPrintWriter(fileName);
		}
		return out;
	}

	/**
	 * Replaces the secondary writer outright, so passing null stops the copying.
	 */
	public void setSingleWriter( PrintWriter outSingle )  {
		this.outSingle = outSingle;		
	}

	public boolean isOpen() {
		return out != null;
	}
}
