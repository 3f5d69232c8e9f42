/*
 * Implements IEnvironment for standalone runs, and every method here throws
 * NotImplementedException. An instance can be constructed, as StandaloneConnector does, but any
 * call on it fails at run time. Standalone code therefore takes parameters, file names and logging
 * from the connector and its adapters rather than from this environment.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.adapter.ICustomBehavior;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.log.TrackingLogger;
import com.midadex.framework.utilities.exception.NotImplementedException;

public class StandaloneEnvironment implements IEnvironment {

	/**
	 * Parameter lookups in standalone mode go through the connector's TaskParameters instead;
	 * StandaloneConnector.getParameterValue reads them directly.
	 */
	@Override
	public String getParameterValue(String paraName) {
		throw new NotImplementedException();
	}

	@Override
	public String[] getSpaceSeparatedParameterValues(String paraName) {
		throw new NotImplementedException();
	}

	@Override
	public String[] getCommaSeparatedParameterValues(String paraName) {
		throw new NotImplementedException();
	}

	/**
	 * isFirstInput and isLastInput both throw, so shared code that checks input position cannot
	 * call them in standalone mode.
	 */
	@Override
	public boolean isLastInput() {
		throw new NotImplementedException();
	}

	@Override
	public boolean isFirstInput() {
		throw new NotImplementedException();
	}

	/**
	 * No TrackingLogger is available; standalone code logs through the connector's status and
	 * warning helpers and CoreLogger.
	 */
	@Override
	public TrackingLogger getLogger() {
		throw new NotImplementedException();
	}

	@Override
	public void setSource(IAdapterInput sourceAdapter) {
		throw new NotImplementedException();
	}

	@Override
	public String getWorkflowName() {
		throw new NotImplementedException();
	}

	@Override
	public String getWorkflowPath() {
		throw new NotImplementedException();
	}

	@Override
	public String getTaskConfig() {
		throw new NotImplementedException();
	}

	@Override
	public boolean isValidating() {
		throw new NotImplementedException();
	}

	@Override
	public String getSourceProviderName() {
		throw new NotImplementedException();
	}

	@Override
	public void setGroupBehaviour(ICustomBehavior customBehavior) {
		throw new NotImplementedException();
	}

	@Override
	public ICustomBehavior getGroupBehaviour() {
		throw new NotImplementedException();
	}

}
