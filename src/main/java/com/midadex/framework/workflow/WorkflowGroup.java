package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.FilePathType;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.TaskFileWalker;

import java.io.File;
import java.util.ArrayList;

/**
 * <B>Purpose:</B><br>
 * A group of workflow steps sharing a single file iterator; threads take the
 * files from it one at a time.
 * 
 */
public class WorkflowGroup implements CoreConstants {

	// ---------------------------------------------------------
	// class properties
	// ---------------------------------------------------------

	private final ArrayList<WorkflowStep> _steps = new ArrayList<WorkflowStep>();
	private Workflow _workflow = null;

	/**
	 * Starts true; only terminate sets it false, and nothing sets it back.
	 */
	private volatile boolean _running = true;
	private TaskFileWalker _fileListIter = null;
	private File _currentFile = null;
	private int _position = 0;

	// ---------------------------------------------------------
	// public methods
	// ---------------------------------------------------------

	/**
	 * Constructor
	 * 
	 * @param workflow
	 *            workflow owning this group
	 */
	public WorkflowGroup(Workflow workflow) {
		this._workflow = workflow;
	}

	/**
	 * add a step to this group
	 * 
	 * @param step
	 *            to be worked by the executing framework
	 */
	public void add(WorkflowStep step) {
		((WorkflowStepImpl) step).setGroup(this);
		// The step now points to this group. buildGroups uses that link to chain later steps.
		_steps.add(step);
	}

	/**
	 * return the first workflow step in the group
	 * 
	 * @return WorkflowStep first step in the group, or null when empty
	 */
	public WorkflowStep getFirstStep() {

		WorkflowStep result = null;

		// empty groups should not occur
		if (_steps.size() != 0) {
			result = _steps.get(0);
		}

		return result;
	}

	/**
	 * return the workflow to which this instance belongs
	 * 
	 * @return Workflow workflow of this group
	 */
	public Workflow getWorkflow() {
		return _workflow;
	}

	/**
	 * return an array of associated steps
	 * 
	 * @return WorkflowStep[] array of steps
	 */
	public WorkflowStep[] getSteps() {
		return _steps.toArray(new WorkflowStep[_steps.size()]);
	}

	/**
	 * return a flag indicating whether or not the workflow steps should be run
	 * once
	 *
	 * @return boolean result flag
	 */
	public boolean isRunOnce() {
		// This needs a non-empty group, because it calls through the first step; useCloud has the
		// same need.
		return getFirstStep().isRunOnce();
	}

	/**
	 * generate a FILE LIST ITERATOR based on the source path
	 */
	public synchronized void buildFileList(int start,
			int end) {
		// After terminate this does nothing, so the current file stays null.
		if (_running) {
			try {
				// generate an input keys list
				final WorkflowInputOutput source = getFirstStep().getSource();
				if (source != null) {
					if (source.getRootDirectory() != null) {
						_position = 0;

						// In a compressing workflow, a source other than the edge source reads an
						// earlier group's zipped output, so its extension is switched to "zip".
						if ((!getFirstStep().hasEdgeSource()) &&
							(getFirstStep().getGroup().getWorkflow().isCompressOutput())) {
							source.setExt("zip");
						}

						// A named file gives a walker for that file; otherwise the whole source
						// directory is walked by extension.
						if (source.getFile() != null) {
							_fileListIter = new TaskFileWalker(
									getFullSourcePath(source),
									source.getProtocol(), source.getFile(),
									source.getExt());
						} else {
							_fileListIter = new TaskFileWalker(
									getFullSourcePath(source),
									source.getExt(), source.getProtocol());

							// If we don't find anything check to see if the set
							// of files should be dynamically added (zipped)
							if (!_fileListIter.hasNext()){
								if (getFirstStep().getGroup().getWorkflow().isCompressOutput()){
									_fileListIter = new TaskFileWalker(
											getFullSourcePath(source), "zip");
								}
							}

							_fileListIter.reportEmptyDir();
						}
					}
					// The first file is fetched now, so hasNextFile is true right after the build
					// when any file exists.
					if (_fileListIter != null) {
						_currentFile = _fileListIter.next();
					}
				}
			}
			catch (Exception ex) {
				// Failures are logged and not rethrown; the group keeps its previous iterator
				// state.
				CoreLogger.info("Unable to build file list : "
						+ ex.getClass().getName());
				CoreLogger.captureException(ex);
			}
		}
	}


	private String getFullSourcePath(WorkflowInputOutput source){

		String result;
		String rootDirectory = source.getRootDirectory();

		if ((rootDirectory != null) && (rootDirectory.startsWith("file://"))) {
			result = rootDirectory.substring("file://".length());
			source.setProtocol("file://");
		} else {
			result = _workflow.getRoot() + rootDirectory;
		}

		return result;
	}

	/**
	 * has the workflow reached a dead end?
	 * 
	 * @return boolean - do any inputs need processing
	 */
	public boolean allInputsProcessed() {
		// Returns true while the group runs and false once terminate has been called.
		return _running;
	}

	/**
	 * check to see if file iterator has more filenames available
	 * 
	 * @return boolean result flag
	 */
	public boolean hasNextFile() {
		return (_currentFile != null);
	}

	/**
	 * get the next file available via the iterator
	 * 
	 * @return obj - a wrapper around the file with its position, or null when
	 *         no file is left
	 */
	public synchronized FileWrapper getNextFileWrapper() {
		// Synchronized so each file is handed to exactly one caller. Positions count up from 0 in
		// handout order: 0, then 1, and so on.
		FileWrapper wrapper = null;
		if (_currentFile != null) {
			wrapper = new FileWrapper(_currentFile, _position, getFileType());
			_position++;
			_currentFile = _fileListIter.next();
		}

		return wrapper;
	}

	public FileWrapper getNullFileWrapper() {
		// The file is null and the position is 0; the path type still follows the current walker.
		return new FileWrapper(null, 0, getFileType());
	}

	private FilePathType getFileType() {
		FilePathType fileType;
		if (_fileListIter == null) {
			fileType = FilePathType.DEFAULT;
		} else if (_fileListIter.getProtocol() == null) {
			fileType = FilePathType.DEFAULT;
		} else if (_fileListIter.getProtocol().equals("file://")) {
			fileType = FilePathType.HAS_PRE_RESOLVED_PATH;
		} else {
			fileType = FilePathType.DEFAULT;
		}
		return fileType;
	}

	// ---------------------------------------------------------
	// nested classes
	// ---------------------------------------------------------
	/**
	 * is a nested class returned from the file walker
	 */
	public class FileWrapper {
		private final File _wrapperFile;
		final int _fileWrapperpos;
		private final FilePathType _fileType;

		public FileWrapper(File wrapperFile, int position, FilePathType fileType) {
			_wrapperFile = wrapperFile;
			_fileWrapperpos = position;
			_fileType = fileType;
		}

		public File getFile() {
			return _wrapperFile;
		}

		public int getPosition() {
			return _fileWrapperpos;
		}

		public FilePathType getFilePathType() {
			return _fileType;
		}
	}

	/**
	 * set the working attribute to OFF; all threads look at this flag to shut
	 * down
	 */
	public void terminate() {
		// The flag is cleared before recursing, so the call that reaches this group again returns
		// at once. Every group in the workflow is stopped.
		if (_running == true) {
			synchronized (this) {
				_running = false;
				_position = 0;
				_currentFile = null;
				_fileListIter = null;
			}

			for (final WorkflowGroup group : this.getWorkflow().getGroups()) {
				group.terminate();
			}
		}
	}

	/**
	 * return the current iterator position
	 * 
	 * @return int - keep track of our position
	 */
	public int getPosition() {
		return _position;
	}

	/**
	 * Can the tasks in this group run in multiple threads?
	 * 
	 * @return SINGLE_THREAD if any step is single-threaded, else MULTI_THREAD
	 */
	public Enum<ThreadModel> getThreadModel() {
		Enum<ThreadModel> result = ThreadModel.MULTI_THREAD;

		// One single-threaded step makes the whole group single-threaded.
		for (final WorkflowStep step : _steps) {
			if (step.isSingleThread()) {
				result = ThreadModel.SINGLE_THREAD;
				break;
			}
		}
		return result;
	}

	/**
	 * debug toString
	 * 
	 * @return String - value of this object
	 */
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (final WorkflowStep step : _steps) {
			sb.append(step);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * does the first step of this group use the cloud?
	 * 
	 * @return boolean flag of the first step
	 */
	public boolean useCloud() {
		return getFirstStep().useCloud();
	}
}
