/*
 * Ties one source file or stream to its step's source and target endpoints, and works out where
 * the matching output file goes. setSourceFile records the file's directory relative to the source
 * root, getTargetFile mirrors that layout under the target root, and getTargetWriter opens the
 * file it computed. Stream input is read back as UTF-8 text.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.adapter.IWorkflowStreamWrapper;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.exception.TaskException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.commons.lang3.StringUtils;

public class WorkflowStreamWrapper implements IWorkflowStreamWrapper {
	private WorkflowInputOutput _source = null;
	private WorkflowInputOutput _target = null;
	private File _sourceFile = null;
	private File _targetFile = null;
	private InputStream _sourceArray = null;
	private InputStream _targetArray = null;
	private String _mirrorDir;
	private String _mirrorFile;
	private String _canonicalRoot;

	public WorkflowStreamWrapper(final File inputFile, final InputStream input, final WorkflowInputOutput source, final WorkflowInputOutput target)
			throws IOException {
		// The endpoints must be set before setSourceFile, because it reads the workflow root and
		// the source settings from _source.
		_source = source;
		_target = target;
		setSourceFile(inputFile);
		setInputStream(input);
	}

	public void setSourceFile(final File file) throws IOException {
		if (file != null) {
			_sourceFile = file;
			File workflowRootFile = new File(_source.getStep().getGroup().getWorkflow().getRoot());
			String tmpCanonicalPath = _sourceFile.getCanonicalPath().replace('\\', '/');
			_canonicalRoot = workflowRootFile.getCanonicalPath().replace('\\', '/');
			File unserRelativeFile = new File(_source.getStep().getGroup().getWorkflow().getRoot() + _source.getRootDirectory());
			String unserRelativePath = unserRelativeFile.getCanonicalPath().replace('\\', '/');
			// Example: root /data, source directory /in and file /data/in/a/b.xml give the mirror
			// path /a/b.xml, so _mirrorDir is /a and _mirrorFile is b.xml. A file outside that
			// directory keeps only /b.xml and gets an empty mirror directory.
			String mirrorPath = StringUtilities.substringAfter(tmpCanonicalPath, unserRelativePath);
			if (mirrorPath.length() == 0) {
				mirrorPath = "/" + StringUtilities.substringAfterLast(tmpCanonicalPath, "/");
			}
			_mirrorDir = StringUtils.substringBeforeLast(mirrorPath, "/");
			_mirrorFile = _sourceFile.getName();

			// A name that does not end in the source extension is treated as an archive, and the
			// shared source endpoint's extension is changed to zip.
			if (!_mirrorFile.toLowerCase().endsWith("." + _source.getExt().toLowerCase())) {
				_source.setExt("zip");
			}
		}
	}

	public File getSourceFile() {
		return _sourceFile;
	}

	public File getTargetFile(final boolean hasUpperCaseName) throws IOException {
		// With no source file the mirror fields stay null, and the stored target, possibly null,
		// is returned unchanged.
		if (_mirrorFile != null) {
			if (hasUpperCaseName) {
				_mirrorFile = _mirrorFile.toUpperCase();
			}
			if (StringUtils.endsWithIgnoreCase(_mirrorFile, ".zip")) {
				_mirrorFile = _mirrorFile.substring(0, _mirrorFile.length() - ".zip".length());
			}

			// Continuing the example with target directory /out and extension txt gives
			// /data/out/a/b.txt. Upper-casing and dropping .zip overwrite _mirrorFile, so they
			// also carry over into later calls.
			String targetPath = _canonicalRoot + _target.getRootDirectory() + _mirrorDir + "/" + FileUtilities.removeExtension(_mirrorFile) + "."
					+ _target.getExt();
			_targetFile = new File(targetPath);
		}
		return _targetFile;
	}

	public WorkflowInputOutput getSource() {
		return _source;
	}

	public WorkflowInputOutput getTarget() {
		return _target;
	}

	public Writer getTargetWriter() throws IOException {
		// Uses the file from the last getTargetFile call, so that call must come first.
		return new FileWriter(_targetFile);
	}

	public InputStream getSourceFileInputStream() {
		return FileUtilities.getByteArrayInputStream(_sourceFile, _source.getEncoding(), "UTF-8");
	}

	public InputStream getTargetByteArray() {
		return _targetArray;
	}

	public void setTargetArray(final InputStream targetArray) {
		_targetArray = targetArray;
	}

	public void setInputStream(final InputStream input) {
		_sourceArray = input;
	}

	public Reader getSourceReader() {
		Reader result = new InputStreamReader(new ByteArrayInputStream("".getBytes()));
		if (_sourceArray != null) {
			try {
				// UTF-8 is always present on the Java platform, so the catch only satisfies the
				// checked exception.
				result = new InputStreamReader(_sourceArray, "UTF-8");
				return result;
			} catch (final UnsupportedEncodingException e) {
				throw new TaskException(e);
			}
		} else {
			throw new TaskException("getSourceReader/Source Stream Unreadable");
		}
	}

	public boolean hasSource() {
		// Lets callers avoid the TaskException that getSourceReader throws when no stream was set.
		return _sourceArray != null;
	}

}
