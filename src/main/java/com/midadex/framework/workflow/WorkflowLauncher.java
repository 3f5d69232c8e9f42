package com.midadex.framework.workflow;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.loader.GrapheneResourceHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.FatalTaskException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the workflow runner: reads the workflow files (*.xml) of the folder given as args[0],
 * validates each, and runs its groups in order, once per case. A group runs on one runner
 * thread when it is single-threaded or run-once, else on one per processor; the next group
 * starts when every runner of the group has finished.
 */
public class WorkflowLauncher implements WorkflowRunnerController, CoreConstants
{
	public static void main(String[] args)
	{
		final int rc = run(args);
		if (rc != 0)
		{
			System.exit(rc);
		}
	}

	/**
	 * @return 1 without a folder argument, when a workflow is not valid or when reading the
	 *         workflows throws; otherwise 0, also when a step fails (its runner logs the failure)
	 *         or the library-location folder is missing
	 */
	public static int run(String[] args)
	{
		if (args.length == 0)
		{
			CoreLogger.error("usage: WorkflowLauncher <folder of workflow files>");
			return 1;
		}
		try
		{
			final WorkflowLauncher launcher = new WorkflowLauncher();
			for (final Workflow workflow : WorkflowManager.getInstance().getWorkflows(args[0], "xml"))
			{
				launcher.runCases(workflow);
			}
			return 0;
		}
		catch (FatalTaskException e)
		{
			CoreLogger.error(e.getMessage());
		}
		catch (Exception e)
		{
			CoreLogger.error("Workflow run failed", e);
		}
		return 1;
	}

	private void runCases(final Workflow workflow) throws Exception
	{
		workflow.cleanAndValidateWorkflow();
		if (workflow.getCases().length == 0)
		{
			runWorkflow(workflow);
		}
		// Each case runs on a fresh copy of the definition, its variables replaced.
		for (final WorkflowCase workflowCase : workflow.getCases())
		{
			final WorkflowReader reader = new WorkflowReader();
			reader.parse(new File(workflow.getFileName()));
			final Workflow copy = reader.getWorkflow();
			for (final String name : workflowCase.getVarables())
			{
				copy.replaceVariable(name, workflowCase.getVariable(name));
			}
			runWorkflow(copy);
		}
	}

	private void runWorkflow(final Workflow workflow) throws Exception
	{
		CoreLogger.showStatus("Running Workflow", workflow.getFileName());
		if (workflow.getLibraryLocation() != null)
		{
			GrapheneResourceHelper.setJarFileFolder(workflow.getLibraryLocation());
		}
		if (!workflow.hasNextStep())
		{
			CoreLogger.showWarning("No source file found for", workflow.getName());
		}
		for (final WorkflowGroup group : workflow.getGroups())
		{
			group.buildFileList(0, Integer.MAX_VALUE);
			final boolean single = group.isRunOnce() || group.getThreadModel() == ThreadModel.SINGLE_THREAD;
			final int count = single ? 1 : Runtime.getRuntime().availableProcessors();
			final List<Thread> threads = new ArrayList<>();
			for (int p = 0; p < count; p++)
			{
				final String name = workflow.getId() + "-" + threads.size();
				final Thread thread = new Thread(new WorkflowRunner(this, group, name), name);
				thread.start();
				threads.add(thread);
			}
			for (final Thread thread : threads)
			{
				thread.join();
			}
			WorkflowRunner.runFinale();
		}
	}

	@Override
	public void notifyHasFinished(WorkflowRunner batchRunner)
	{
		CoreLogger.showStatus("Runner Finished", batchRunner.getThreadName());
	}
}
