package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileIterator;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <B>Purpose:</B><br>
 * This class is the master class representing a Workflow. This data is assembled
 * from a configuration file.
 * 
 */
public class Workflow implements Cloneable, CoreConstants {

	private String _fileName = null;
	private String _id = null;
	private String _group = null;
	private String _name = null;
	private String _version = null;
	private String _base = null;
	private String _startAt = null;
	private String _root = null;
	private String _libraryLocation = null;
	private String _checkTimestamp = null;
	private String _traceRoot = null;

	private boolean _debug = false;
	private boolean _compressOutput = false;
	private boolean _productionMode = false;
	private boolean _validation = false;
	private boolean _useCloud = false;

	private ArrayList<WorkflowStep> _stepList = new ArrayList<WorkflowStep>();
	private ArrayList<WorkflowGroup> _groupList = new ArrayList<WorkflowGroup>();
	private ArrayList<WorkflowCase> _caseList = new ArrayList<WorkflowCase>();
	private String _config;

	/**
	 * Constructor
	 * 
	 * @param f
	 *            - name of the file
	 * @exception Exception - general exception
	 */
	public Workflow(File f) throws Exception {
		// An IOException from resolving the file is logged, not rethrown, so the object is still
		// built with a null file name.
		try {
			this.initialize(f);
		} catch (final IOException e) {
			CoreLogger.captureException(e);
		}
	}

	protected void init() throws Exception {
	}

	/**
	 * This routine sorts out the workflow steps into groups. If step N's output
	 * path is step N+1's input path then the two steps are part of the same
	 * group.
	 * 
	 * @exception Exception - general exception
	 */
	public void buildGroups() throws Exception {
		// This hook runs before any grouping; the base version does nothing.
		init();
		_groupList.clear();

		// create a mappings of sources and targets
		final HashMap<String, WorkflowStep> sourceMap = new HashMap<String, WorkflowStep>();
		final HashMap<String, WorkflowStep> targetMap = new HashMap<String, WorkflowStep>();

		// First pass: maps each step by its path descriptor. A later step with the same descriptor
		// replaces an earlier one. Run-once steps are left out of both maps, and new-group steps
		// are left out of the source map, so no earlier step sees them as its successor.
		for (final WorkflowStep step : _stepList) {
			((WorkflowStepImpl) step).clearGroup();
			if (step.isRunOnce() == false) {
				// only map source paths from non run-once steps
				final String sourceDir = step.getSource().getRootDirectory();
				if ((sourceDir != null) && (step.isNewGroup() == false)) {
					sourceMap.put(step.getSource().getPathDescriptor(), step);
				}

				final String targetDir = step.getTarget().getRootDirectory();
				if (targetDir != null) {
					targetMap.put(step.getTarget().getPathDescriptor(), step);
				}
			}
		}

		// A step whose source descriptor matches no mapped target starts a chain and is flagged as
		// an edge source.
		for (final WorkflowStep step : _stepList) {
			final WorkflowStep prevStep = targetMap.get(step.getSource()
					.getPathDescriptor());
			if (prevStep == null) {
				step.setHasEdgeSource();
			}
		}

		// force a new group when a step is supposed to be completed as a last
		// step before moving on to a next step
		boolean forceNewGroupAfterSingleThread = false;
		boolean forceNewGroupAfterRunOnce = false;

		// Steps are placed in list order, so a step can only join the group of a producer that was
		// placed before it.
		for (final WorkflowStep step : _stepList) {
			final WorkflowStep prevStep = targetMap.get(step.getSource()
					.getPathDescriptor());
			WorkflowGroup prevGroup = null;
			if (prevStep != null) {
				prevGroup = prevStep.getGroup();
			}

			// Single-thread, run-once and new-group steps each get a group of their own and end
			// it.
			if (step.isSingleThread() || step.isRunOnce() || step.isNewGroup()) {
				final WorkflowGroup group = new WorkflowGroup(this);
				group.add(step);
				_groupList.add(group);
				step.setLastStep();

			} else if (forceNewGroupAfterSingleThread
					|| forceNewGroupAfterRunOnce) {
				final WorkflowGroup group = new WorkflowGroup(this);
				group.add(step);
				_groupList.add(group);
				step.setLastStep();

			} else if ((prevStep != null) && (prevGroup != null)) {
				prevGroup.add(step);

			} else {
				final WorkflowGroup group = new WorkflowGroup(this);
				group.add(step);
				_groupList.add(group);
			}

			// The flags describe only the step just placed; any ordinary step clears both.
			if (step.isSingleThread()) {
				forceNewGroupAfterSingleThread = true;
			} else if (step.isRunOnce()) {
				forceNewGroupAfterRunOnce = true;
			} else {
				forceNewGroupAfterSingleThread = false;
				forceNewGroupAfterRunOnce = false;
			}
		}

		// A step ends its group when no step reads its target, or when the reader sits in another
		// group.
		for (final WorkflowGroup group : _groupList) {
			for (final WorkflowStep step : group.getSteps()) {
				final WorkflowStep nextStep = sourceMap.get(step.getTarget()
						.getPathDescriptor());
				if (nextStep == null) {
					step.setLastStep();
				} else {
					if (nextStep.getGroup() != group) {
						step.setLastStep();
					}
				}
			}
		}
	}

	public Graph getWorflow() {

		final Graph graph = VertexFactory.getInstance().createGraph(
				VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "Workflow");

		final Vertex vertexClusterGroup = graph.findOrCreateVertex(
				OntClass.CLUSTER, _group);
		final Vertex vertexClusterId = graph.findOrCreateVertex(
				OntClass.CLUSTER, _id);

		vertexClusterId.addEdge(OntProperty.ASSIGNED_TO_CLUSTER,
				vertexClusterGroup);

		int count = 0;
		Vertex vertexPrevStep = null;
		for (final WorkflowStep step : _stepList) {

			count++;
			// Example: with id "wf", the third step of class "a.b.Task" gets the id "wf.03.Task".
			final String stepId = _id + "." + String.format("%1$02d", count)
					+ "." + StringUtilities.substringAfterLast(step.getClazz(), ".");
			final Vertex vertexStep = graph.findOrCreateVertex(OntClass.STEP,
					stepId);

			vertexStep.addEdge(OntProperty.ASSIGNED_TO_CLUSTER,
					vertexClusterId);

			final String sourceDir = step.getSource().getRootDirectory();
			if (sourceDir != null) {
				final Vertex vertexSource = graph.findOrCreateVertex(
						OntClass.RESOURCE, sourceDir);
				vertexSource.addEdge(OntProperty.CONSUMES, vertexStep);
			}

			final String targetDir = step.getTarget().getRootDirectory();
			if (targetDir != null) {
				final Vertex vertexTarget = graph.findOrCreateVertex(
						OntClass.RESOURCE, targetDir);
				vertexStep.addEdge(OntProperty.CALCULATES,
						vertexTarget);
			}

			for (final WorkflowParameter parm : step.getParameters()) {

				// A parameter with no name stops the whole graph build.
				if (parm.getName() == null) {
					throw new FatalTaskException(
							"getWorflowGraph/parameter name not specified ; "
									+ step.getClazz());
				}
				// Each parameter named "vertex-field..." adds a CALLS edge to a COMPOUNDTYPE
				// vertex named by the parameter value.
				if ( parm.getName().startsWith("vertex-field")) {
					final Vertex vertexSource = graph.findOrCreateVertex(
							OntClass.COMPOUNDTYPE, parm.getValue());
					vertexStep.addEdge(OntProperty.CALLS, vertexSource);
				}
			}
			vertexPrevStep = vertexStep;
		}

		return graph;
	}

	/**
	 * Return a clone of the workflow object
	 * 
	 * @return object - clone of this object
	 */
	@Override
	public Object clone() {
		try {
			// This is a shallow copy: the step, group and case lists are shared with the original.
			return super.clone();
		} catch (final CloneNotSupportedException e) {
			// this should not occur since we implement Cloneable
			throw new Error(
					"This should not occur since we implement Cloneable");
		}
	}

	/**
	 * Return a deep clone of the workflow object
	 * 
	 * @return object - clone of this object
	 */
	public Workflow deepClone() {
		try {
			// The lists are copied, but the steps, groups and cases in them are shared. The groups
			// still point to the original workflow.
			final Workflow copy = (Workflow) super.clone();

			copy._fileName = _fileName;
			copy._id = _id;
			copy._group = _group;
			copy._name = _name;
			copy._version = _version;
			copy._base = _base;
			copy._startAt = _startAt;
			copy._root = _root;
			copy._libraryLocation = _libraryLocation;
			copy._checkTimestamp = _checkTimestamp;
			copy._traceRoot = _traceRoot;

			copy._debug = _debug;
			copy._compressOutput = _compressOutput;
			copy._productionMode = _productionMode;
			copy._validation = _validation;
			copy._useCloud = _useCloud;

			copy._stepList = (ArrayList<WorkflowStep>) _stepList.clone();
			copy._groupList = (ArrayList<WorkflowGroup>) _groupList.clone();
			copy._caseList = (ArrayList<WorkflowCase>) _caseList.clone();
			return copy;
		} catch (final CloneNotSupportedException e) {
			// this should not occur since we implement Cloneable
			throw new Error(
					"This should not occur since we implement Cloneable");
		}
	}

	public String getFileName() {
		return _fileName;
	}

	public String getId() {
		return _id;
	}

	public void setId(String value) {
		// A null or blank id is stored as "UNKNOWN"; group and name follow the same rule.
		if ((value == null) || (value.trim().length() == 0)) {
			value = "UNKNOWN";
		}
		_id = value;
	}

	public String getGroup() {
		return _group;
	}

	public void setGroup(String value) {
		if ((value == null) || (value.trim().length() == 0)) {
			value = "UNKNOWN";
		}
		_group = value;
	}

	public String getName() {
		return _name;
	}

	public void setName(String value) {
		if ((value == null) || (value.trim().length() == 0)) {
			value = "UNKNOWN";
		}
		_name = value;
	}

	public String getVersion() {
		return _version;
	}

	public void setVersion(String value) {
		_version = value;
	}

	public String getBase() {
		return _base;
	}

	public void setBase(String value) {
		_base = value;
	}

	public String getStartAt() {
		return _startAt;
	}

	public void setStartAt(String value) {
		_startAt = value;
	}

	public String getRoot() {
		return _root;
	}

	public void setRoot(String value) {
		// Step directories are appended to this string with no separator added. If resolution
		// fails, the previous root is kept.
		final File f = new File(value);
		try {
			_root = f.getCanonicalPath();
		} catch (final Exception e) {
			CoreLogger.captureException(e);
		}
	}

	public String getLibraryLocation() {
		return _libraryLocation;
	}

	public void setLibraryLocation(String value) {
		_libraryLocation = value;
	}

	public String getCheckTimestamp() {
		return _checkTimestamp;
	}

	public void setCheckTimestamp(String value) {
		_checkTimestamp = value;
	}

	public String getTraceRoot() {
		return _traceRoot;
	}

	public void setTraceRoot(String value) {
		_traceRoot = value;
	}

	public boolean isDebug() {
		return _debug;
	}

	public void setDebug(String value) {
		// Only "true", in any case, sets the flag. No setter ever clears a flag that is already
		// set.
		if ((value != null) && (value.compareToIgnoreCase("true") == 0)) {
			_debug = true;
		}
	}

	public boolean isCompressOutput() {
		return _compressOutput;
	}

	public void setCompressOutput(String value) {
		if ((value != null) && (value.compareToIgnoreCase("true") == 0)) {
			_compressOutput = true;
		}
	}

	public boolean isProductionMode() {
		return _productionMode;
	}

	public void setProductionMode(String value) {
		if ((value != null) && (value.compareToIgnoreCase("true") == 0)) {
			_productionMode = true;
		}
	}

	public boolean isValidating() {
		return _validation;
	}

	public void setValidation(String value) {
		if ((value != null) && (value.compareToIgnoreCase("true") == 0)) {
			_validation = true;
		}
	}

	public boolean isUseCloud() {
		return _useCloud;
	}

	public void setUseCloud(String value) {
		if ((value != null) && (value.compareToIgnoreCase("true") == 0)) {
			_useCloud = true;
		}
	}

	public WorkflowGroup[] getGroups() {
		// The array is empty until buildGroups has run.
		return _groupList.toArray(new WorkflowGroup[_groupList.size()]);
	}

	public WorkflowStep[] getSteps() {
		return _stepList.toArray(new WorkflowStep[_stepList.size()]);
	}

	/**
	 * add a new step to the workflow
	 * 
	 * @return WorkflowStep workflow step object created
	 */
	public WorkflowStep addStep() {
		final WorkflowStep result = new WorkflowStepImpl();
		_stepList.add(result);
		return result;
	}

	/**
	 * get the group at a given index
	 * 
	 * @param value
	 *            index of the group
	 * @return WorkflowGroup - group found, or null when out of range
	 */
	public WorkflowGroup getGroup(int value) {
		WorkflowGroup wg = null;
		// Only the upper bound is checked, so the index must be non-negative.
		if (value < _groupList.size()) {
			wg = _groupList.get(value);
		}
		return wg;
	}

	/**
	 * check to see if any group still has files to process
	 * 
	 * @return boolean result flag
	 * @throws Exception 
	 */
	public boolean hasNextStep() throws Exception {
		boolean result = false;
		// The loop has no early exit: every group's iterator is fetched even after one has files.
		for (final WorkflowGroup group : _groupList) {
			final FileIterator iter = WorkflowManager.getInstance()
					.getGroupIterator(group);
			if (iter != null && iter.hasNext() == true) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * get cases from the workflow
	 * 
	 * @return WorkflowCase[] collection of retrieved case data
	 */
	public WorkflowCase[] getCases() {
		return _caseList.toArray(new WorkflowCase[] {});
	}

	/**
	 * add a case to the workflow
	 * 
	 * @return WorkflowCase - case object created
	 */
	public WorkflowCase addCase() {
		final WorkflowCase result = new WorkflowCase();
		_caseList.add(result);
		return result;
	}

	/**
	 * replace a variable in the parameters, sources and targets of all steps
	 * 
	 * @param name
	 *            name of the variable
	 * @param value
	 *            value of the variable
	 */
	public void replaceVariable(String name, String value) {

		if ((name != null) && (value != null)) {

			final HashMap<String, String> map = new HashMap<String, String>();
			map.put(name, value);

			// Steps are iterated over an array copy of the step list.
			for (final WorkflowStep step : _stepList
					.toArray(new WorkflowStep[] {})) {
				for (final WorkflowParameter parm : step.getParameters()) {
					// Each parameter is matched under its own name, while sources and targets are
					// matched under the fixed names "source" and "target".
					parm.replaceVariable(parm.getName(), map);
				}
				final WorkflowInputOutput source = step.getSource();
				if (source != null) {
					source.replaceVariable("source", map);
				}

				final WorkflowInputOutput target = step.getTarget();
				if (target != null) {
					target.replaceVariable("target", map);
				}
			}
		} else {
			CoreLogger.info("replaceVariable/Name or value are null : " + name
					+ " : " + value);
		}
	}

	/**
	 * This method will ensure the workflow data is runnable and clear the
	 * target folders of auto-delete steps
	 */
	public void cleanAndValidateWorkflow() {

		boolean isRunnable = true;

		// confirm all task classes can be found
		for (final WorkflowStep wfstep : getSteps()) {
			// The &= keeps checking after a failure, so every missing class is logged and every
			// auto-delete folder is cleared before the exception is thrown.
			isRunnable &= this.confirmTaskExists(wfstep.getClazz());
			removeTargetFolderContents(wfstep);
		}

		if (isRunnable == false) {
			throw new FatalTaskException(
					"cleanAndValidateWorkflow/Unable to find class(es) listed above");
		}
	}

	/**
	 * confirm that the class exists and can be loaded
	 * 
	 * @param className
	 *            name of the class to be verified
	 * 
	 * @return boolean result flag
	 */
	private boolean confirmTaskExists(String className) {
		boolean result = true;

		try {
			Class.forName(className);
		} catch (final ClassNotFoundException e) {
			CoreLogger.fatal("confirmTaskExists/Class cannot be loaded : "
					+ className);
			result = false;
		}

		return result;
	}

	/**
	 * remove the target folder of an auto-delete step
	 */
	private void removeTargetFolderContents(WorkflowStep step) {

		if (step.isAutoDelete()) {
			final WorkflowInputOutput target = step.getTarget();
			final String file = target.getRootDirectory();
			if (file != null) {
				// The whole target folder is removed, not only its contents. It is resolved
				// against the workflow root by plain concatenation.
				final File f = new File(_root + file);
				this.deleteFolder(f);
			}
		}
	}

	/**
	 * delete an entire folder and all files and sub-folders in it
	 * 
	 * @param parent
	 *            parent folder to remove
	 */
	private void deleteFolder(File parent) {
		// Children are deleted depth first so each directory is empty when its own delete runs.
		// Failed deletes are ignored.
		final File[] files = parent.listFiles();
		if (files != null) { // null when not a directory or on an I/O error
			for (final File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		parent.delete();
	}

	/**
	 * store the canonical file name with forward slashes
	 * 
	 * @param f
	 *            Java File for the xml document
	 */
	private void initialize(File f) throws IOException {
		// The regex "\\\\" matches one backslash. Example: "C:\wf\a.xml" becomes "C:/wf/a.xml".
		_fileName = f.getCanonicalPath().replaceAll("\\\\", "/");
	}

	/**
	 * Set the content of the attached task configuration.
	 */
	public void setTaskConfig(final String config) {
		_config = config;
	}

	/**
	 * Retrieve the content of the attached task configuration.
	 * 
	 * @return configuration string
	 */
	public String getConfig() {
		return _config;
	}

}
