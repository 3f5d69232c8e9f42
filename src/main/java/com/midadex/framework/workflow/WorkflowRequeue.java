/*
 * Holds one WorkflowGroup.FileWrapper, given at construction and only read afterwards through its
 * getter.
 */
package com.midadex.framework.workflow;

/**
 * WorkflowRequeue represents the failed file attempt. 
 */

public class WorkflowRequeue
{
	private WorkflowGroup.FileWrapper _fileWrapper = null;
	
	public WorkflowRequeue(WorkflowGroup.FileWrapper fileWrapper)
	{
		_fileWrapper = fileWrapper;
	}
	
	public WorkflowGroup.FileWrapper getFileWrapper()
	{
		return _fileWrapper;
	}
}
