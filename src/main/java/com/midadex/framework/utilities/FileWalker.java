package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads text line by line with hasNext/next from a file, a stream or a StringBuffer. Call close
 * when done.
 */
public class FileWalker {

	private BufferedReader _bufferedReader = null;
	private InputStream _inputStream = null;
	/** The line read ahead by hasNext, handed out by the next call to next. */
	private String _nextLine = null;

	/**
	 * @param f
	 * @throws Exception
	 */
	public FileWalker(File f) throws Exception {

		try {
			_bufferedReader = new BufferedReader (new 
					InputStreamReader(new FileInputStream(f), "UTF-8"));
		} catch (Exception e) {
			// On failure, the text after the last dot becomes a child name, lower-cased unless it
			// was all upper case, e.g. "/d/rules.Txt" becomes "/d/rules/txt". A second failure
			// propagates.
			String path = f.getCanonicalPath();
			String ext = StringUtils.substringAfterLast(path, ".");
			String rest = StringUtils.substringBeforeLast(path, ".");
			
			if (!ext.toUpperCase().equals(ext)) {
				f = new File(rest + "/" + ext.toLowerCase());
			} else {
				f = new File(rest + "/" + ext.toUpperCase());
			} 
			
			
			_bufferedReader = new BufferedReader (new 
					InputStreamReader(new FileInputStream(f), "UTF-8"));
		}
		
	}
	/**
	 * @param fileName
	 * @throws FileNotFoundException
	 */
	public FileWalker(String fileName) throws FileNotFoundException {
		// FileReader uses the platform default charset, unlike the UTF-8 constructors.
		_bufferedReader = new BufferedReader(new FileReader(fileName));
	}

	/**
	 * @param is InputStream
	 * @throws UnsupportedEncodingException
	 */
	public FileWalker(InputStream is) throws UnsupportedEncodingException {
		// A null stream gives a walker with no lines.
		if (is != null) {
			StreamUtilities.reset(is);
			_inputStream = is;
			_bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		} else {
			_bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream("".getBytes()), "UTF-8"));
		}
		
	}

	/**
	 * @param sb
	 * @throws UnsupportedEncodingException
	 */
	public FileWalker(StringBuffer sb) throws UnsupportedEncodingException {
		// The buffer's text is copied now; later changes to sb are not seen.
		InputStream is = new ByteArrayInputStream (sb.toString().getBytes("UTF-8"));
		_inputStream = is;
		_bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	}

	/**
	 * @param stream
	 * @param encoding (e.g. "UTF-8")
	 * @throws UnsupportedEncodingException
	 */
	public FileWalker(InputStream stream, String encoding) throws UnsupportedEncodingException {
		StreamUtilities.reset(stream);
		_inputStream = stream;
		_bufferedReader = new BufferedReader(new InputStreamReader(stream, encoding));
	}

	/**
	 * @return the next line in the file
	 * @throws IOException
	 */
	public String next() throws IOException {
		// Returns the line hasNext read ahead, or reads one; null only at the end of input.
		String result = _nextLine;
		_nextLine = null;
		if (result == null && _bufferedReader != null) {
			result = _bufferedReader.readLine();
		}
		return result;
	}

	/**
	 * @return true if another line remains
	 */
	public boolean hasNext() {
		// Reads the next line ahead, so a stream that is not ready yet (a pipe) waits instead of
		// ending the walk.
		boolean result = false;
		if (_bufferedReader != null) {
			try {
				if (_nextLine == null) {
					_nextLine = _bufferedReader.readLine();
				}
				if(_nextLine != null){
					result = true;
					if (!result) {
						StreamUtilities.reset(_inputStream);
					}
				}
			} catch (IOException e) {
				CoreLogger.error("exception occured.", e);
			}
		}
		return result;
	}

	public boolean close() {
		try {
			_bufferedReader.close();
		} catch (IOException e) {
			CoreLogger.captureException(e);
		}
		// _inputStream is null for walkers built from a File or a file name.
		return StreamUtilities.reset(_inputStream);
	}
	
}
