/*
 * Declares the one entry point every task implements: it runs from an input adapter to an output
 * adapter and returns a TaskStatus.
 */
package com.midadex.framework.core;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;

public interface IFrameworkGraphene {

	public TaskStatus execute(IAdapterInput source, IAdapterOutput target,
			IEnvironment parm) throws Exception;

}
