/*
 * Holds one side, input or output, of a workflow step: a root directory, a file name, an
 * extension, an encoding, a trace prefix and a protocol, all filled from the definition and open
 * to variable substitution. The first step's source turns a real file into an internal path by
 * cutting off its canonical root and extension. Each step then rebuilds its own file by placing
 * that internal path under its own root and extension, so one file can be followed through every
 * step.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents a combined input or ouput configuration for a batch step.
 */

public class WorkflowInputOutputImpl extends WorkflowVariable
		implements
			WorkflowInputOutput, CoreConstants
{
	private WorkflowStep _step = null;
	private String _fileName = null;
	private String _tracePrefix = null;
	private String _ext = null;
	private String _encoding = "UTF-8"; //Default
	private String _c14nRootDirectory = null; // Canonical path
	private String _rootDirectory = null;
	private String _protocol;

	public WorkflowInputOutputImpl(WorkflowStep step)
	{
		_step = step;
	}

	@Override
	public String getRootDirectory()
	{
		return _rootDirectory;
	}

	/**
	 * Works this out on first use and keeps it; if it fails, the exception is logged, the field
	 * stays null and the next call tries again.
	 */
	private String getC14nRootDirectory()
	{
		if (_c14nRootDirectory == null)
		{
			try
			{
				if (_rootDirectory != null)
				{
					String path;
					
					if (_rootDirectory.startsWith("file://"))
					{
						//Remove file:// syntax
						path = _rootDirectory.substring("file://".length());
					}
					else
					{
						path = _step.getGroup().getWorkflow().getRoot().concat(_rootDirectory);
					}
					
					File fileDir = new File(path);
					_c14nRootDirectory = fileDir.getCanonicalPath();
				}
			}
			catch (Exception e)
			{
				CoreLogger.captureException(e);
			}
		}
		return _c14nRootDirectory;
	}

	public boolean setRootDirectory(String rootDirectory)
	{
		if(rootDirectory != null && rootDirectory.startsWith("file://"))
		{
			if(rootDirectory.endsWith("/"))
				_rootDirectory = rootDirectory;
			else
				_rootDirectory = rootDirectory + "/";
		}
		else if(rootDirectory != null)
		{
			_rootDirectory = FileUtilities.cannonicalizePath(rootDirectory, true, false);
		}
		
		return rootDirectory != null;
	}

	@Override
	public String getFile()
	{
		return _fileName;
	}

	@Override
	public boolean setFile(String file)
	{
		_fileName = file;
		return _fileName != null;
	}

	@Override
	public String getExt()
	{
		return _ext;
	}
	
	@Override
	public String getTracePrefix() 
	{
		return _tracePrefix;
	}

	@Override
	public boolean setExt(String ext)
	{
		_ext = ext;		
		return ext != null;
	}

	@Override
	public String getPathDescriptor()
	{
		String result = "";
		if (_rootDirectory != null)
		{
			result = _rootDirectory.concat("//");
		}
		else
		{
			result = "//";
		}

		if (_fileName != null)
		{
			result = result.concat(_fileName);
		}
		else
		{
			result = result.concat("*");
		}

		if (_ext != null)
		{
			result = result.concat(".").concat(_ext);
		}
		else
		{
			result = result.concat(".").concat("*");
		}

		return result;
	}

	public void setStep(WorkflowStep step)
	{
		_step = step;
	}

	@Override
	public WorkflowStep getStep()
	{
		return _step;
	}

	public boolean setEncoding(String encoding)
	{
		// A null argument keeps the current value, so the "UTF-8" default holds when the
		// definition gives no encoding.
		if (encoding != null)
		{
			_encoding = encoding;
		}
		return encoding != null;
	}

	@Override
	public String getEncoding()
	{
		return _encoding;
	}

	@Override
	public String getInternalPath(File file) throws IOException
	{
		String filePath = file.getCanonicalPath();
		// Needs _ext to be set. With root "/w/in", file "/w/in/a/b.xml" and extension "xml",
		// result is "/a/b.xml" and the internal path is "/a/b".
		String result = StringUtilities.substringAfterLast(filePath, getC14nRootDirectory());
		
		String mirror = null;
		
		if (filePath.toLowerCase().endsWith(".".concat(_ext.toLowerCase())) )
		{
			mirror =  StringUtils.substringBeforeLast(result, ".");
		}
		
		if(mirror == null)
		{
			// If the extension does not match, only a ".zip" ending is cut; with no ".zip" the
			// whole path after the root is kept.
			mirror = StringUtils.substringBeforeLast(result, ".zip");
		}
		
		return mirror.trim();
	}

	@Override
	public File getFileFromInternalPath(String internalPath)
	{
		File result = null;
		
		if (internalPath != null && _rootDirectory != null && _ext != null)
		{
			String path = _step.getGroup().getWorkflow().getRoot();
			// With workflow root "/w/", directory "out", internal path "/a/b" and extension
			// "json", this builds "/w/out/a/b.json". It returns null if any of the three inputs is
			// missing.
			path = path.concat(_rootDirectory).concat(internalPath).concat(".").concat(_ext);
			result = new File(path);
		}
		return result;
	}

	@Override
	public void replaceVariable(String varName, HashMap<String, String> varMap)
	{
		// Encoding and protocol are not part of substitution.
		_fileName = replaceVariable(varName, varMap, _fileName);
		_tracePrefix = replaceVariable(varName, varMap, _tracePrefix);
		_ext = replaceVariable(varName, varMap, _ext);
		_rootDirectory = replaceVariable(varName, varMap, _rootDirectory);
	}

	public void setTracePrefix(String value) 
	{
		_tracePrefix = value;
	}
	
	@Override
	public String toString()
	{
		return _rootDirectory+"::"+_fileName+"::"+_ext;
	}

	@Override
	public void setProtocol(String protocol)
	{
		_protocol = protocol;
		return;
	}

	@Override
	public String getProtocol()
	{
		return _protocol;
	}
}
