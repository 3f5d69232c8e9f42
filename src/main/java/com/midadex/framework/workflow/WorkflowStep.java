/*
 * Contract for reading one configured workflow step: its class name, descriptive strings,
 * parameters, source and target endpoints, owning group, and flags for threading, run-once,
 * preloading, cloud use and deletion. The setters setLastStep, setHasEdgeSource and setThreadModel
 * let callers change these marks after construction.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;

public interface WorkflowStep {

	String getUseArlet();

	String getClazz();

	String getDescription();

	String getMinProcess();

	String getMaxProcess();

	String getClassification();

	boolean isRunOnce();

	WorkflowFileAccess getFileAccess();

	WorkflowParameter[] getParameters();

	WorkflowGroup getGroup();

	String getParameter(String name);

	WorkflowInputOutput getSource();

	WorkflowInputOutput getTarget();

	boolean isLastStep();

	void setLastStep();

	boolean isNewGroup();

	void setHasEdgeSource();

	boolean hasEdgeSource();

	boolean preloadSource();

	void setThreadModel(String threadModel);

	Enum<CoreConstants.ThreadModel> getThreadModel();

	boolean isMultiThread();

	boolean isSingleThread();

	boolean isTechnicalTask();

	boolean isAutoDelete();

	boolean useCloud();

}
