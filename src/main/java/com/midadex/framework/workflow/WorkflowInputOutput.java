package com.midadex.framework.workflow;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * <B>Purpose:</B><br>
 * This class is used to describe the input/output data paths and files for use
 * in the process
 */

public interface WorkflowInputOutput {

	/**
	 * to return the directory of this folder (relative to the workflow root)
	 * 
	 * @return String - root folder location
	 */
	public String getRootDirectory();

	/**
	 * When this is null, WorkflowGroup walks the whole source directory by extension instead of
	 * one named file.
	 */
	public String getFile();

	/**
	 * gets the data path descriptor (path + ext + file) in a single string
	 * 
	 * @return String - path descriptor
	 */
	public String getPathDescriptor();

	/**
	 * return a pointer to the workflow step to which this entity belongs
	 * 
	 * @return WorkflowStep - the workflow step which owns this io
	 */
	public WorkflowStep getStep();

	/**
	 * get the encoding type for an input output object
	 * @return String encoding
	 */
	public String getEncoding();

	/**
	 * Return the internal path of a file. This is the abstract "name" for the
	 * file that is used in the internal system when interacting with the file.
	 *
	 * @param file
	 *            is the file that we want to get the internal path for
	 * @return a string that uniquely describes the file within the file system
	 * @throws IOException - general exception
	 */
	public String getInternalPath(File file) throws IOException;

	public File getFileFromInternalPath(String internalPath);

	/**
	 * replace a string in the XML with a set value
	 * 
	 * @param name
	 *            name of the value
	 * @param map
	 *            map of possible variables to be replaced
	 */
	public void replaceVariable(String name, HashMap<String, String> map);

	/**
	 * get the extension information for file writing;
	 */
	public String getExt();

	/**
	 * returns a string for the trace location
	 * @return String - string of the trace location
	 */
	public String getTracePrefix();

	/*
	 * Provides ability to explicitly declare a protocol for file input output.
	 */
	public void setProtocol(String protocol);
	public String getProtocol();

	boolean setFile(String value);
	/**
	 * WorkflowGroup calls this with "zip" for a source other than the edge source of a
	 * compressing workflow and ignores the result.
	 */
	public boolean setExt(String value);
}
