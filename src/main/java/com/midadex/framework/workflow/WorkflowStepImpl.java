/*
 * Mutable step definition, filled in through string setters and read through the WorkflowStep
 * interface. Boolean flags arrive as text and are compared case-insensitively against "true", so a
 * null value keeps the field's default and any other text sets it false. Parameters and file
 * accesses build up in lists, and the source and target endpoints are created once with this step
 * as their owner.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;

public class WorkflowStepImpl implements WorkflowStep {
	private String _useArlet = null;
	private String _clazz = null;
	private String _description = null;
	private String _minProcess = null;
	private String _maxProcess = null;
	private String _classification = null;
	/**
	 * Raw text that getThreadModel maps, so the default "multi" and any unrecognised value both
	 * mean multi-threaded.
	 */
	private String _threadModel = "multi";
	private ArrayList<WorkflowParameter> _parameterList = new ArrayList<>();
	private ArrayList<WorkflowFileAccess> _fileAccessList = new ArrayList<>();
	private WorkflowGroup _group = null;
	/**
	 * Created eagerly and never replaced, so every caller of getSource and getTarget shares these
	 * two objects.
	 */
	private WorkflowInputOutput _source = new WorkflowInputOutputImpl(this);
	private WorkflowInputOutput _target = new WorkflowInputOutputImpl(this);
	private boolean _isRunOnce = false;
	private boolean _isNewGroup = false;
	/**
	 * Backs isLastStep; it starts false and setLastStep only ever turns it on.
	 */
	private boolean _edgeStep;
	private boolean _edgeSource = false;
	private boolean _autoCreate = true;
	private boolean _preloadSource = true;
	private boolean _useCloud = false;
	private boolean _isTechnicalTask = false;
	private boolean _autoDelete = true;

	/**
	 * Not part of WorkflowStep, so callers need the concrete type to read it.
	 */
	public boolean isAutoCreate() {
		return _autoCreate;
	}

	@Override
	public String getUseArlet() {
		return _useArlet;
	}

	public void setUseArlet(final String useArlet) {
		_useArlet = useArlet;
	}

	@Override
	public String getClazz() {
		return _clazz;
	}

	public void setClassName(final String clazz) {
		_clazz = clazz;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	public void setDescription(final String description) {
		_description = description;
	}

	@Override
	public String getMinProcess() {
		return _minProcess;
	}

	public void setMinProcess(final String minProcess) {
		_minProcess = minProcess;
	}

	@Override
	public String getMaxProcess() {
		return _maxProcess;
	}

	public void setMaxProcess(final String maxProcess) {
		_maxProcess = maxProcess;
	}

	@Override
	public String getClassification() {
		return _classification;
	}

	public void setClassification(final String classification) {
		_classification = classification;
	}

	@Override
	public boolean isRunOnce() {
		return _isRunOnce;
	}

	/**
	 * Example: "TRUE" gives true, "yes" gives false, and null leaves the current value. The other
	 * string-flag setters below follow the same rule.
	 */
	public void setRunOnce(final String runOnce) {
		if (runOnce != null) {
			_isRunOnce = runOnce.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public WorkflowFileAccess getFileAccess() {
		// Each call appends a new empty entry to the list and returns it for the caller to fill.
		WorkflowFileAccess result = new WorkflowFileAccess();
		_fileAccessList.add(result);
		return result;
	}

	public WorkflowParameter addParameter() {
		WorkflowParameter result = new WorkflowParameter();
		_parameterList.add(result);
		return result;
	}

	@Override
	public WorkflowParameter[] getParameters() {
		// Returns a new array, so callers cannot change the internal list through it.
		return _parameterList.toArray(new WorkflowParameter[_parameterList.size()]);
	}

	public void setGroup(final WorkflowGroup group) {
		_group = group;
	}

	@Override
	public WorkflowGroup getGroup() {
		return _group;
	}

	public void clearGroup() {
		_group = null;
	}

	@Override
	public String getParameter(final String name) {
		String result = "";
		for (WorkflowParameter param : _parameterList) {
			if (param.getName().compareTo(name) == 0) {
				result = param.getValue();
				break;
			}
		}
		return result;
	}

	@Override
	public WorkflowInputOutput getSource() {
		return _source;
	}

	@Override
	public WorkflowInputOutput getTarget() {
		return _target;
	}

	@Override
	public boolean isNewGroup() {
		return _isNewGroup;
	}

	public void setNewGroup(final String value) {
		if (value != null) {
			_isNewGroup = value.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public boolean isLastStep() {
		return _edgeStep;
	}

	@Override
	public void setLastStep() {
		_edgeStep = true;
	}

	@Override
	public void setHasEdgeSource() {
		_edgeSource = true;
	}

	@Override
	public boolean hasEdgeSource() {
		return _edgeSource;
	}

	public void setAutoCreate(final String value) {
		if (value != null) {
			_autoCreate = value.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public boolean preloadSource() {
		return _preloadSource;
	}

	public void setPreloadSource(final String value) {
		if (value != null) {
			_preloadSource = value.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public void setThreadModel(final String value) {
		// Null is ignored, so the previous model stays in effect.
		if (value != null) {
			_threadModel = value;
		}
	}

	@Override
	public Enum<CoreConstants.ThreadModel> getThreadModel() {
		Enum<CoreConstants.ThreadModel> result = CoreConstants.ThreadModel.MULTI_THREAD;
		// Only "single", in any case, selects single-thread; everything else, including the
		// default, is multi-thread, so exactly one of isMultiThread and isSingleThread is true.
		if ("single".compareToIgnoreCase(_threadModel) == 0) {
			result = CoreConstants.ThreadModel.SINGLE_THREAD;
		}
		return result;
	}

	@Override
	public boolean isMultiThread() {
		return CoreConstants.ThreadModel.MULTI_THREAD.equals(getThreadModel());
	}

	@Override
	public boolean isSingleThread() {
		return CoreConstants.ThreadModel.SINGLE_THREAD.equals(getThreadModel());
	}

	@Override
	public String toString() {
		// Returns the class name, which is null until setClassName runs.
		return _clazz;
	}

	public void setUseCloud(final String value) {
		if (value != null) {
			_useCloud = value.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public boolean useCloud() {
		return _useCloud;
	}

	public void setTechnicalTask(final String technicalTask) {
		if (technicalTask != null) {
			_isTechnicalTask = technicalTask.compareToIgnoreCase("true") == 0;
		}
	}

	@Override
	public boolean isTechnicalTask() {
		return _isTechnicalTask;
	}

	@Override
	public boolean isAutoDelete() {
		return _autoDelete;
	}

	public void setAutoDelete(final String value) {
		if (value != null) {
			_autoDelete = value.compareToIgnoreCase("true") == 0;
		}
	}

}
