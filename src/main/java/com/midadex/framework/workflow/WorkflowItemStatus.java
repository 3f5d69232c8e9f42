package com.midadex.framework.workflow;

/**
 * This class represents the per element state of workflow batch push. 
 */
public enum WorkflowItemStatus
{
	/**
	 * The runner records FILE_NOT_FOUND only for a step attempt that cannot be requeued.
	 */
	FILE_NOT_FOUND,
	EXCEPTION,
	SUCCESSFUL,
	SAXEXCEPTION,
	TERMINATE;
}
