package com.midadex.framework.standalone;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.metrics.ITaskSupport;

/**
 * <p>IStandaloneTask interface specifies the methods required to run program in either standalone 
 * or workflow driven mode.   
 */
public interface IStandaloneTask {
	/**
	 * Runs the task against the supplied support object and reports the outcome as a TaskStatus.
	 */
	public TaskStatus execute( ITaskSupport support ) throws Exception; 
	public boolean isRunOnce();
	public boolean isAlwaysExecute();
}
