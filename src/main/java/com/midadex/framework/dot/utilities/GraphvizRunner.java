package com.midadex.framework.dot.utilities;

import com.midadex.framework.adapter.ByteArrayPrintWriter;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.loader.GrapheneResourceHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class GraphvizRunner is responsible for create the images / char. Based on dot files or strings
 */
public class GraphvizRunner {

	/** The _writer. */
	private ByteArrayPrintWriter _writer = null;

	/** The Constant DEFAULT_BUFFER_SIZE. */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/** The _layout command. */
	private final GraphvizLayoutManager _layoutManager;

	/** The _output format. */
	private OutputFormatType _outputFormat = OutputFormatType.SVG;

	/** The _parse width height. */
	private boolean _parseWidthHeight = false;

	/** The _height. */
	private int _height = -1;

	/** The _width. */
	private int _width = -1;

	/** The _process. */
	private Process _process = null;

	/** The _cancelled. */
	private boolean _cancelled = false;

	/** The Constant SVG_TAG_PATTERN. */
	private final static Pattern SVG_TAG_PATTERN = Pattern.compile("<svg([^<>]*)>");

	/**
	 * Instantiates a new graphviz runner.
	 * 
	 * @param file
	 *            the file
	 * @param outputFormat
	 *            the output format
	 * @param layoutManager
	 *            the layout manager
	 * @throws Exception
	 *             the exception
	 */
	public GraphvizRunner(File file, OutputFormatType outputFormat, GraphvizLayoutManager layoutManager)
			throws Exception {
		// The format is set first so that SVG output turns on width and height parsing. ISO-8859-1
		// maps each byte value 0–255 to exactly one char, which keeps image bytes intact; SVG text
		// is written as UTF-8.
		this.setOutputFormat(outputFormat);
		_layoutManager = layoutManager;

		if (outputFormat != OutputFormatType.SVG) {
			_writer = new ByteArrayPrintWriter(file, "ISO-8859-1");

		} else {
			_writer = new ByteArrayPrintWriter(file, "UTF-8");
		}
	}

	/**
	 * Instantiates a new graphviz runner.
	 * 
	 * @param writer
	 *            the writer
	 * @param layoutManager
	 *            the layout manager
	 */
	public GraphvizRunner(ByteArrayPrintWriter writer, GraphvizLayoutManager layoutManager) {
		this(writer, OutputFormatType.SVG, layoutManager);
	}

	/**
	 * Instantiates a new graphviz runner.
	 * 
	 * @param writer
	 *            the writer
	 * @param outputFormat
	 *            the output format
	 * @param layoutManager
	 *            the layout manager
	 */
	public GraphvizRunner(ByteArrayPrintWriter writer, OutputFormatType outputFormat,
			GraphvizLayoutManager layoutManager) {

		this.setOutputFormat(outputFormat);
		_writer = writer;
		_layoutManager = layoutManager;

		// Only this constructor warns, because only here does the caller choose the writer's
		// encoding.
		printWarning();
	}

	/**
	 * Instantiates a new graphviz runner writing into the given adapter output.
	 *
	 * @param aOutput
	 *            the a output
	 * @param outputFormat
	 *            the output format
	 * @param layoutManager
	 *            the layout manager
	 * @throws Exception
	 *             the exception
	 */
	public GraphvizRunner(IAdapterOutput aOutput, OutputFormatType outputFormat, GraphvizLayoutManager layoutManager)
			throws Exception {
		setOutputFormat(outputFormat);
		_layoutManager = layoutManager;

		if (_outputFormat != OutputFormatType.SVG) {
			_writer = new ByteArrayPrintWriter(new File(aOutput.getFilePath()), "ISO-8859-1");
		} else {
			// For SVG, getPrintWriter must return a ByteArrayPrintWriter; any other type fails the
			// cast.
			_writer = ((ByteArrayPrintWriter) (aOutput.getPrintWriter()));
		}
	}

	/**
	 * write the contain of a dot file in a graphical representation like img or svg into set printWriter.
	 *
	 * @param dot
	 *            the dot
	 * @throws Exception
	 *             the exception
	 */
	public void createFromString(String dot) throws Exception {
		create(dot);
	}

	/**
	 * write the contain of a dot file in a graphical representation like img or svg into set printWriter.
	 * 
	 * @param str
	 *            the str
	 * @throws Exception
	 *             the exception
	 */
	public void create(String str) throws Exception {
		create(str, "UTF-8");
	}

	/**
	 * write the contain of a dot file in a graphical representation like img or svg into set printWriter.
	 * 
	 * @param str
	 *            the str
	 * @param encoding
	 *            the encoding
	 * @throws Exception
	 *             the exception
	 */
	public void create(String str, String encoding) throws Exception {
		if (_writer != null) {
			// The path is passed as one argument, so it may contain spaces.
			String path = GraphvizLayoutManager.getPath(_layoutManager);
			try {
				_process = Runtime.getRuntime().exec(new String[] { path, "-T" + OutputFormatType.getName(_outputFormat) });

				// stderr is collected on its own thread while stdout is read, so that many warnings
				// cannot fill its pipe and block dot.
				ByteArrayOutputStream err = new ByteArrayOutputStream();
				Thread errReader = new Thread(() -> {
					try {
						_process.getErrorStream().transferTo(err);
					} catch (IOException e) {
					}
				});
				errReader.start();

				// send the content of the dot to the OutputStream of the dot-process
				OutputStream ostr = _process.getOutputStream();
				ostr.write(str.getBytes(encoding));
				// Closing stdin marks the end of the dot input; it must happen before stdout is
				// read.
				ostr.close();

				InputStream is = _process.getInputStream();

				// collect the output and send its bytes unchanged to the writer
				writeToPrintWriter(is);

				// wait until the process is finished and checks for errors
				_process.waitFor();
				errReader.join();

				// exitValue is safe only after waitFor has returned.
				logGraphvizError(_process, str, err.toByteArray());

			} catch (Exception e) {

				// Failures are logged, not rethrown; callers see no exception from a failed dot
				// run.
				CoreLogger.error("dot-process was interrupted", e);

			}
			// The writer is closed after every call, successful or not, so each runner produces
			// one output.
			synchronized (this) {
				_writer.close();
			}
		}
	}

	/**
	 * Write to print writer.
	 *
	 * @param inputStream
	 *            the input stream
	 * @throws Exception
	 *             the exception
	 */
	private void writeToPrintWriter(InputStream inputStream) throws Exception {
		int i;
		String svgContent = "";
		BufferedInputStream reader = new BufferedInputStream(inputStream);
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		// Each buffer is scanned for the svg tag until the first match; svgContent stays empty, so
		// no text carries over between reads.
		while ((i = reader.read(bytes)) != -1) {
			// Under the lock of destroyProcess: once the timer has written error image 2, the rest
			// of the dot output is dropped.
			synchronized (this) {
				if (_cancelled) {
					break;
				}
				parseWidthAndHeight(bytes, svgContent);
				_writer.write(bytes, 0, i);
			}
		}
		reader.close();
	}

	/**
	 * Bytes to string.
	 *
	 * @param b
	 *            the b
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */

	private String bytesToString(byte[] b) throws Exception {
		// Each byte is sign-extended before the cast, so only ASCII bytes map to their own char.
		// For example, byte -23 (0xE9) becomes U+FFE9. This is enough for matching the ASCII svg
		// tag.
		char[] charray = new char[b.length];

		for (int i = 0; i <= b.length - 1; i++) {

			Byte bt = b[i];
			charray[i] = (char) bt.intValue();
		}

		return new String(charray);
	}

	/**
	 * Log graphviz error.
	 * 
	 * @param process
	 *            the dot process
	 * @param dot
	 *            the dot description
	 * @param err
	 *            what the dot process wrote to stderr
	 * @throws Exception
	 *             the exception
	 */
	private synchronized void logGraphvizError(Process process, String dot, byte[] err) throws Exception {

		if (process.exitValue() != 0) {
			// After a timer kill the exit code is non-zero, but destroyProcess has already written
			// error image 2, so nothing is logged and no second image is written.
			if (!_cancelled) {
				CoreLogger.error("non-zero return code=" + process.exitValue()
						+ " from dot-process. Syntax error in dot-description?\n" + "error message=---\n");
				BufferedReader errRead = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(err), "UTF-8"));

				String errLine;
				while ((errLine = errRead.readLine()) != null) {
					CoreLogger.error(errLine);
				}
				CoreLogger.debug("\n---dot-description=---\n" + dot + "\n---");
				// Replaces whatever partial output was written with error image 1.
				writeError(1);
			}
		}

	}

	/**
	 * Destroy process.
	 */
	private synchronized void destroyProcess() {
		// Once dot has ended, the thread running create writes the outcome and closes the writer.
		if (!_process.isAlive()) {
			return;
		}
		CoreLogger.info("destroying dot process...");
		_process.destroy();

		try {
			// Errors are swallowed so that a failure to write the image does not end the timer
			// thread.
			writeError(2);
		} catch (Exception e) {
		}
		// Set after error image 2 is written, which it would otherwise drop. The thread running
		// create writes output and checks the exit code under this lock, so it sees the
		// cancellation there.
		_cancelled = true;
		CoreLogger.info("dot process destroyed");
	}

	/**
	 * Method to generate a TimerTask for the process. The calling method should schedule the TimerTask and cancel it
	 * if the process terminates before the timer expires. Otherwise the TimerTask will destroy the process.
	 * 
	 * @return the timer task
	 */
	public TimerTask getTimerTask() {
		return new TimerTask() {

			@Override
			public void run() {
				CoreLogger.info("GraphvizRunner: timer expired");
				destroyProcess();
			}
		};

	}

	/**
	 * Returns true if the running process has been killed by a timer.
	 * 
	 * @return true, if is cancelled
	 */
	public synchronized boolean isCancelled() {
		return _cancelled;
	}

	/**
	 * Parses the width and height.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param svgContentPrefix
	 *            the content read before
	 * @throws Exception
	 *             the exception
	 */
	private void parseWidthAndHeight(byte[] bytes, String svgContentPrefix) throws Exception {
		// if content should be SVG ( parse and set the width and height)
		String svgContent = svgContentPrefix;
		// Parsing runs only for SVG and only until the first match; otherwise _width and _height
		// stay -1.
		if (_parseWidthHeight) {
			svgContent += bytesToString(bytes);
			svgContent = svgContent.replaceAll("\n", "");
			svgContent = svgContent.replaceAll("\r", "");

			Matcher svgMatch = SVG_TAG_PATTERN.matcher(svgContent);
			if (svgMatch.find()) {

				String group = svgMatch.group();

				// For `<svg width="62pt" height="116pt" viewBox=...>` this gives 62 and 116. Each
				// value must be a whole number followed by `pt" `; anything else makes parseInt
				// throw, and create then logs the exception.
				String width = StringUtilities.substringAfter(group, " width=\"");
				width = StringUtilities.substringBefore(width, "pt\" ");

				_width = Integer.parseInt(width);

				String height = StringUtilities.substringAfter(group, " height=\"");
				height = StringUtilities.substringBefore(height, "pt\" ");

				_height = Integer.parseInt(height);

				_parseWidthHeight = false;

			}

		}
	}

	/**
	 * Prints the warning.
	 */
	private void printWarning() {
		// JPEG and JPG require ISO-8859-1. Other non-SVG formats are only warned about when the
		// encoding is UTF-8.
		if ((_outputFormat == OutputFormatType.JPEG || _outputFormat == OutputFormatType.JPG)
				&& !"ISO-8859-1".equals(_writer.getEncoding())) {
			CoreLogger.error(getClass().getName() + ":: wrong encoding=\"" + _writer.getEncoding()
					+ "\" for output format \"" + _outputFormat + "\"! use encoding=\"ISO-8859-1\"");
		}

		else if (_outputFormat != OutputFormatType.SVG && "UTF-8".equals(_writer.getEncoding())) {
			CoreLogger.error(getClass().getName() + ":: wrong encoding=\"" + _writer.getEncoding()
					+ "\" for output format \"" + _outputFormat + "\"! try encoding=\"ISO-8859-1\"");
		}
	}

	/**
	 * Gets the graphviz SVG width.
	 * 
	 * @return the graphviz SVG width
	 */
	public int getSvgWidth() {
		return _width;
	}

	/**
	 * Gets the graphviz SVG height
	 * 
	 * @return the graphviz SVG height.
	 */
	public int getSvgHeight() {
		return _height;
	}

	/**
	 * Setup the output format.
	 * 
	 * @param outputFormat
	 *            the new output format
	 */
	public void setOutputFormat(OutputFormatType outputFormat) {
		// for the case of svg output we have to evaluate the width and height

		if (outputFormat == OutputFormatType.SVG) {
			_parseWidthHeight = true;
		}

		_outputFormat = outputFormat;

	}

	/**
	 * write chosen error image into the writer.
	 *
	 * @param errorCode
	 *            the error code
	 * @throws Exception
	 *             the exception
	 */
	private void writeError(int errorCode) throws Exception {

		CoreLogger.error("WriteError: " + errorCode);

		// Code 1 means dot ended with an error and code 2 means a timer kill; other codes are only
		// logged. Every non-SVG format gets the JPG image.
		if (errorCode == 1) {
			if (_outputFormat != OutputFormatType.SVG) {
				writeErrorToPrintWriter("Library/dot/errors/DotError1.jpg");
			} else {
				writeErrorToPrintWriter("Library/dot/errors/DotError1.svg");
			}
		} else if (errorCode == 2) {
			if (_outputFormat != OutputFormatType.SVG) {
				writeErrorToPrintWriter("Library/dot/errors/DotError2.jpg");
			} else {
				writeErrorToPrintWriter("Library/dot/errors/DotError2.svg");
			}
		}
	}

	/**
	 * Write error-image (jpg or svg) into the writer, replacing its content; the error image describes why the dot-file
	 * couldnt be converted into an image.
	 *
	 * @param pathToErrorImage
	 *            the path to error image
	 * @throws Exception
	 *             the exception
	 */
	private void writeErrorToPrintWriter(String pathToErrorImage) throws Exception {
		InputStream is = GrapheneResourceHelper.getResourceStream(pathToErrorImage);
		if (is != null) {
			// reset discards the partial output before the image is copied in. If the resource is
			// missing, the existing output stays. For SVG, width and height may be parsed from the
			// error image itself.
			_writer.reset();
			writeToPrintWriter(is);
		}
	}
}
