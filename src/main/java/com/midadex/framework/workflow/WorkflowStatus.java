/*
 * Singleton factory: getInstance returns one shared instance, and each getWorkflowStatusItem call
 * builds a fresh WorkflowStatusItem without keeping or reusing it.
 */
package com.midadex.framework.workflow;

public class WorkflowStatus {
	private WorkflowStatus() {
	}

	private static final WorkflowStatus _this = new WorkflowStatus();

	public static WorkflowStatus getInstance() {
		return _this;
	}

	public WorkflowStatusItem getWorkflowStatusItem(final String threadName, final WorkflowStreamWrapper wrapper) {
		WorkflowStatusItem item = new WorkflowStatusItem(threadName, wrapper);
		return item;
	}
}
