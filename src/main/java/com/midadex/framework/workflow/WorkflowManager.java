package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileIterator;
import com.midadex.framework.utilities.FileIteratorImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * WorkflowManager let maintains reference to the Workflow and 
 * WorkflowGroups loaded from the workflow definition. It also
 * provide access to iterators for each group. 
 */
public class WorkflowManager implements CoreConstants
{
	private ArrayList<Workflow> _workflows = null;

	private final HashMap<WorkflowGroup, FileIterator> _fileIterMap = new HashMap<WorkflowGroup, FileIterator>();

	/**
	 * A single eager instance is shared by all callers.
	 */
	private static final WorkflowManager _this = new WorkflowManager();

	private WorkflowManager()
	{
	}

	public static WorkflowManager getInstance() throws Exception
	{
		return _this;
		
	}

	/**
	 * Workflows are read only on the first call. Later calls ignore path and ext and return the
	 * cached list, each time as a new array.
	 */
	public Workflow[] getWorkflows(String path, String ext)
			throws FileNotFoundException, SAXException, IOException, Exception
	{
		CoreLogger.info("Reading Workflows form : "+path+"//*."+ext);
		
		
		if (_workflows == null)
		{
			_workflows = new ArrayList<Workflow>();
			Iterator<File> iter = new FileIteratorImpl(path, ext);

			while (iter.hasNext())
			{
				File file = iter.next();
				WorkflowReader reader = new WorkflowReader();
				// parse logs errors instead of throwing. A broken definition file therefore still
				// adds a workflow, built only as far as parsing got.
				reader.parse(file);
				Workflow wf = reader.getWorkflow();
				_workflows.add(wf);
			}
		}

		return _workflows.toArray(new Workflow[_workflows.size()]);
	}

	/**
	 * The iterator over the source files of the group's first step, made on first use; null for a
	 * group without a source folder.
	 */
	public FileIterator getGroupIterator(WorkflowGroup workflowGroup) throws Exception
	{
		final WorkflowInputOutput source = workflowGroup.getFirstStep().getSource();
		if (!_fileIterMap.containsKey(workflowGroup) && source.getRootDirectory() != null)
		{
			_fileIterMap.put(workflowGroup, new FileIteratorImpl(workflowGroup.getWorkflow().getRoot() + source.getRootDirectory(), source.getExt()));
		}
		return _fileIterMap.get(workflowGroup);
	}
}
