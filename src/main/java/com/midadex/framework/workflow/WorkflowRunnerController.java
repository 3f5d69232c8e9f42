package com.midadex.framework.workflow;

/**
 * WorkflowRunnerController is notified when a WorkflowRunner has finished.
 */

public interface WorkflowRunnerController
{
	/**
	 * Called once per run(), from its finally block on the runner's thread, even when run ends
	 * with a FatalTaskException.
	 */
	public void notifyHasFinished(WorkflowRunner batchRunner);
}
