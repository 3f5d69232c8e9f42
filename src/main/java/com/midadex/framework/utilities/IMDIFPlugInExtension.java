/*
 * Declares a plug-in contract of three callbacks, each taking an untyped parameters object.
 */
package com.midadex.framework.utilities;

public interface IMDIFPlugInExtension {
	
	public void runMDIFPlugIn(Object parameters);

	public void beginFileSequence(Object parameters);

	public void endFileSequence(Object parameters);
}
