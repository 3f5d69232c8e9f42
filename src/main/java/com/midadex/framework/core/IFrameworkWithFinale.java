/*
 * Extends the task contract with a finale step that takes the same input, output and environment
 * arguments as execute.
 */
package com.midadex.framework.core;

import com.midadex.framework.adapter.IEnvironment;

public interface IFrameworkWithFinale extends IFrameworkGraphene {

	public abstract void finale(IAdapterInput source, IAdapterOutput target,
			IEnvironment parm) throws Exception;

}
