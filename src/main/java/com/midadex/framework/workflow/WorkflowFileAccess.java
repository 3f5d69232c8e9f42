package com.midadex.framework.workflow;

/**
 * A file that a workflow step reads besides its source: its name, folder, file and extension.
 */
public class WorkflowFileAccess {

	private String _ext = null;
	private String _file = null;
	private String _folder = null;
	private String _name = null;

	public void setExt(String ext) {
		_ext = ext;
	}

	public void setFile(String file) {
		_file = file;
	}

	public void setFolder(String folder) {
		_folder = folder;
	}

	public void setName(String name) {
		_name = name;
	}
}
