/*
 * Holds the outcome of processing one stream wrapper and writes it as a single log line. Callers
 * set a status, then call setElapsedTime, which reads the wrapper's source file and step to build
 * that line.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;

import java.io.File;
import java.io.IOException;

public class WorkflowStatusItem {
	private WorkflowStreamWrapper _streamWrapper = null;
	/**
	 * Null until setStatus is called; null and any status other than the three error kinds are
	 * logged as success.
	 */
	private WorkflowItemStatus _status = null;
	private String _threadName = "";

	public WorkflowStatusItem(final String threadName, final WorkflowStreamWrapper wrapper) {
		_streamWrapper = wrapper;
		_threadName = threadName;
	}

	public void setElapsedTime(final String elapsedTimeAndReset, final int position) throws IOException {
		StringBuffer sb = new StringBuffer();
		String fileName = "";
		if (_streamWrapper.getSourceFile() != null) {
			File file = _streamWrapper.getSourceFile().getCanonicalFile();
			if (file != null) {
				fileName = file.getCanonicalPath();
			}
		}
		// The line reads "[elapsed] position : flag : step class : path", with the position padded
		// to width 3 and the class to width 60.
		sb.append("[" + elapsedTimeAndReset + "] ");
		sb.append(StringUtilities.formatLeftPadding(Integer.toString(position), 3) + " : ");
		if (_status == WorkflowItemStatus.EXCEPTION) {
			sb.append("E  : ");
		} else if (_status == WorkflowItemStatus.FILE_NOT_FOUND) {
			sb.append("F  : ");
		} else if (_status == WorkflowItemStatus.SAXEXCEPTION) {
			sb.append("X  : ");
		} else {
			sb.append("+  : ");
		}
		sb.append(StringUtilities.formatRightPadding(_streamWrapper.getSource().getStep().getClazz(), 60) + " : ");
		// The path is shown relative to the workflow root, and an empty remainder falls back to
		// the full canonical path.
		String path = StringUtilities.substringAfter(fileName, _streamWrapper.getSource().getStep().getGroup().getWorkflow().getRoot());
		if (path.length() == 0) {
			path = fileName;
		}
		sb.append(path);
		CoreLogger.info(sb.toString());
	}

	public WorkflowItemStatus getStatus() {
		return _status;
	}

	public void setStatus(final WorkflowItemStatus status) {
		_status = status;
	}
}
