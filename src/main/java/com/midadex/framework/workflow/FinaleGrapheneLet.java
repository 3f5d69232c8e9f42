/*
 * Holds a framework-with-finale object together with its source adapter, target adapter and
 * environment, and returns each through a getter; identity depends only on the framework object's
 * class.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkWithFinale;

public class FinaleGrapheneLet {

	private final IFrameworkWithFinale _frameworkWithFinal;
	private final IAdapterInput _sourceAdapter;
	private final IAdapterOutput _targetAdapter;
	private final IEnvironment _parm;

	public FinaleGrapheneLet(IFrameworkWithFinale frameworkWithFinale,
			IAdapterInput sourceAdapter, IAdapterOutput targetAdapter, IEnvironment parm) {
		_frameworkWithFinal = frameworkWithFinale;
		_sourceAdapter = sourceAdapter;
		_targetAdapter = targetAdapter;
		_parm = parm;
	}

	public IFrameworkWithFinale getFrameworkWithFinale() {
		return _frameworkWithFinal;
	}

	public int hashCode() {

		// The hash comes only from the framework object's runtime class name, so the adapters and
		// environment never affect it.
		return _frameworkWithFinal.getClass().getName().hashCode();
	}

	public boolean equals(Object obj) {
		// Equality compares those class-name hashes, so two instances wrapping framework objects
		// of the same class are equal.
		final FinaleGrapheneLet fa = (FinaleGrapheneLet) obj;
		return fa.hashCode() == this.hashCode();
	}

	public IEnvironment getParam() {
		return _parm;
	}

	public IAdapterInput getSource() {
		return _sourceAdapter;
	}

	public IAdapterOutput getTarget() {
		return _targetAdapter;
	}

}
