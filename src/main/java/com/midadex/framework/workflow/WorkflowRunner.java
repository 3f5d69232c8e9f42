package com.midadex.framework.workflow;

import com.midadex.framework.TaskResultState;
import com.midadex.framework.adapter.GrapheneQueuedSourceFileAdapter;
import com.midadex.framework.adapter.GrapheneQueuedTargetFileAdapter;
import com.midadex.framework.adapter.ICustomBehavior;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.adapter.ParameterFramework;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkGraphene;
import com.midadex.framework.core.IFrameworkWithFinale;
import com.midadex.framework.enumeration.FilePathType;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.exception.RunTerminationException;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.TrackingLoggerHelper;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.TimingUtilities;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.factory.GraphContainer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.xml.sax.SAXParseException;

public class WorkflowRunner implements Runnable
{

	private static final boolean DEBUG = false;

	/**
	 * This is static, so every runner shares it. It holds the finale of the finale-capable
	 * task whose step ended most recently.
	 */
	private static final AtomicReference<FinaleGrapheneLet> _finaleSet = new AtomicReference<>();

	private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();

	private final WorkflowRunnerController _controller;
	private final WorkflowGroup _workflowGroup;

	private final String _threadName;
	private volatile boolean _running = false;
	private ICustomBehavior _groupBehavior = null;

	public WorkflowRunner(WorkflowRunnerController controller, WorkflowGroup workflowGroup, String name)
	{
		_workflowGroup = workflowGroup;
		_threadName = name;
		_controller = controller;
	}

	public synchronized String getThreadName()
	{
		return _threadName;
	}

	@Override
	public void run()
	{
		_running = true;

		try
		{
			try
			{
				// A run-once group executes exactly once, using a null-file wrapper when nothing
				// is queued. Other groups keep executing until the queue returns null.
				WorkflowGroup.FileWrapper wrapper = _workflowGroup.getNextFileWrapper();
				if (_workflowGroup.getFirstStep().isRunOnce())
				{
					if (wrapper == null)
					{
						wrapper = _workflowGroup.getNullFileWrapper();
					}

					execute(wrapper);
				}
				else
				{
					while (wrapper != null)
					{
						execute(wrapper);
						wrapper = _workflowGroup.getNextFileWrapper();					
					}
				}
			}
			catch (RunTerminationException e)
			{
				// Termination from any step stops the whole group, not only the current file.
				_workflowGroup.terminate();
			}
		}
		catch(FatalTaskException e) 
		{
			//Re-throw as termination is viewed as error.
			throw e;
		}
		catch (Throwable e)
		{
			CoreLogger.captureException(e);
		}
		finally
		{
			_running = false;
			// This sits in finally so the controller hears about every exit, including a
			// FatalTaskException.
			_controller.notifyHasFinished(this);
		}

		// Only reached when no FatalTaskException escaped, and after the controller has been
		// notified.
		GraphContainer.getInstance().flushAndValidateAllGraph(GraphCacheWriteMode.EXCLUSIVE_LAZY_WRITE_GRAPH_MODE);
	}

	/**
	 * The internal path comes from the first step's source. Each step maps it onto its own source
	 * directory and extension, unless the path was resolved in advance. For example, "/a/b" with
	 * ext "csv" becomes root + directory + "/a/b.csv".
	 */
	private void execute(WorkflowGroup.FileWrapper fileWrapper) throws Exception
	{
		TimingUtilities tu1 = new TimingUtilities(true);

		Stack<WorkflowStreamWrapper> wrapperStack = new Stack<WorkflowStreamWrapper>();
		//Get the first file in the group and use iternal string as base for all other.
		WorkflowInputOutput source = _workflowGroup.getFirstStep().getSource();
		String internalPath = null;
		String currentExtension = null;
		File file = fileWrapper.getFile();
		if (file != null)
		{
			String canonicalPath = file.getCanonicalPath();
			currentExtension = StringUtilities.substringAfterLast(canonicalPath, ".");
			
			internalPath = source.getInternalPath(file);
		}

		// An empty stream lets processStep close an input even when nothing was preloaded.
		InputStream input = new ByteArrayInputStream("".getBytes());

		//Preloading need only happen at this stage.
		if (_workflowGroup.getFirstStep().preloadSource())
		{
			input = FileUtilities.getByteArrayInputStream(file, source.getEncoding(), "UTF-8");
		}
		else
		{
			CoreLogger.warning("Only preload source files is supported: "+ file);
		}

		// Reset for each file so one file's group behaviour is not carried into the next.
		_groupBehavior = null;
		try
		{
		
		for (WorkflowStep step : _workflowGroup.getSteps())
		{
			//Check to see that the file matches the extension.
			if(currentExtension != null)
			{
				// A mismatched extension stops the chain only for a ".zip" file when output
				// compression is off. Any other mismatch is ignored.
				if(!currentExtension.equalsIgnoreCase(step.getSource().getExt()))
				{
					//Special case if its compressed and the filename was simply compressed.
					if(!_workflowGroup.getWorkflow().isCompressOutput() && currentExtension.equalsIgnoreCase("zip"))
					{
						CoreLogger.info("WorkflowRunner/Skipping file : " + file.getCanonicalPath());
						break;
					}
				}
			}
			
			if(fileWrapper.getFilePathType() != FilePathType.HAS_PRE_RESOLVED_PATH)
			{
				file = step.getSource().getFileFromInternalPath(internalPath);
			}

			input = processStep(fileWrapper, file, wrapperStack, input, step);			
			
			//If there no input available. Its done.
			if(input == null)
			{
				break;
			}
		}

		}
		finally
		{
		//The stack should be cleared, and removed. All should be cleared by now. But in case something has gone wrong, do it here as well.
		while (!wrapperStack.isEmpty())
		{
			GraphContainer.getInstance().removeTempGraph(wrapperStack.pop());
		}
		}
	}

	/**
	 * This returns the step's target bytes as the next input, or null to end the chain. The
	 * incoming stream is always closed. A terminate status becomes a RunTerminationException.
	 */
	private InputStream processStep(WorkflowGroup.FileWrapper fileWrapper, File file, Stack<WorkflowStreamWrapper> wrapperStack, InputStream initialInput, WorkflowStep step) throws IOException, Exception
	{
		InputStream input = initialInput;
		
		TaskResultState status = TaskResultState.SUCCESS;
		WorkflowStreamWrapper streamWrapper = new WorkflowStreamWrapper(file, input, step.getSource(), step.getTarget());
		try
		{
			// Pushed before running, so execute can still remove the temporary graph if the step
			// throws.
			wrapperStack.push(streamWrapper);
			//run the batch
			status = run(fileWrapper, streamWrapper, true, step.isLastStep());

			if (status == null)
			{
				status = TaskResultState.FAILURE;
			}
			
			//Process termination
			if (TaskResultState.isTerminate(status))
			{
				throw new RunTerminationException();
			}
			
		}
		catch(FatalTaskException e)
		{
			//Terminate workflow
			throw e;
		}
		finally
		{
			if (input != null)
			{
				input.close();
			}
			
			if (TaskResultState.hasValidOutput(status))
			{
				//Swap the input to the out put of the last run. And repeat process.
				input = streamWrapper.getTargetByteArray();
			}
			else
			{
				input = null;
			}
		}

		return input;
	}

	/**
	 * Ordinary exceptions are logged and give FAILURE. TERMINATE comes only from a
	 * RunTerminationException, and a FatalTaskException is rethrown.
	 */
	private TaskResultState run(WorkflowGroup.FileWrapper fileWrapper, WorkflowStreamWrapper streamWrapper, boolean requeueable, boolean isLastStep) throws Exception
	{
		TaskResultState result = TaskResultState.FAILURE;

		IAdapterInput sourceAdapter = null;
		IAdapterOutput targetAdapter = null;
		IEnvironment parm = null;
		FinaleGrapheneLet finale = null;

		WorkflowStatusItem status = WorkflowStatus.getInstance().getWorkflowStatusItem(getThreadName(), streamWrapper);

		TimingUtilities tu2 = new TimingUtilities(true);

		// ReentrantReadWriteLock lets the write-lock holder also take the read lock. Both are
		// released in finally. The lock belongs to this runner instance.
		_lock.writeLock().lock();
		_lock.readLock().lock();

		try
		{
			// A null task makes the execute call below throw. That is caught as a generic
			// exception and yields FAILURE.
			IFrameworkGraphene batchTask = getBatchTask(streamWrapper.getSource().getStep());

			//We allow the streams to remain open, for Graphene, using streams directly.
			sourceAdapter = new GrapheneQueuedSourceFileAdapter(streamWrapper);
			targetAdapter = new GrapheneQueuedTargetFileAdapter(streamWrapper);

			parm = new ParameterFramework(streamWrapper.getSource()
					.getStep());

			parm.setSource(sourceAdapter);
			//Set on of the trackingLoggers used for job tracking.
			TrackingLoggerHelper.getInstance().setTrackingLogger(parm.getLogger());

			//Keep the finale of the current batch task.
			if (batchTask instanceof IFrameworkWithFinale)
			{
				finale = new FinaleGrapheneLet((IFrameworkWithFinale) batchTask, sourceAdapter, targetAdapter, parm);
			}

			if (streamWrapper.getSource().getStep()
					.getGroup().getWorkflow()
					.isProductionMode())
			{
				//Last step, write the file. Else Suppress file write.
				targetAdapter.setSuppressFileWrite(!isLastStep);
			}

			// The behaviour comes from the first step of this file that provides one. It is then
			// handed to every later step.
			if (_groupBehavior != null)
			{
				parm.setGroupBehaviour(_groupBehavior);
			}

			result = batchTask.execute(sourceAdapter, targetAdapter, parm)
					.getResult();

			//This would be the output of the processed file. To be used as input for the next job, or for writing final output.
			streamWrapper.setTargetArray(targetAdapter.getTargetStream());

			if (_workflowGroup.getFirstStep().isRunOnce())
			{
				// Run-once groups flush graphs after every step, not only when the runner ends.
				GraphContainer.getInstance().flushAndValidateAllGraph(GraphCacheWriteMode.EXCLUSIVE_LAZY_WRITE_GRAPH_MODE);
			}
			
			if(_groupBehavior == null)
			{
				_groupBehavior = parm.getGroupBehaviour();
			}
			
			//Remove the tracking logger plugin placeholder.
			TrackingLoggerHelper.getInstance().removeTrackingLogger();
		}
		catch(FatalTaskException e) 
		{
			//Re-throw as termination is viewed as error.
			throw e;
		}
		catch (FileNotFoundException e)
		{
			if (requeueable)
			{
				CoreLogger.error("######## to requeue 1: ", e);
			}
			else
			{
				status.setStatus(WorkflowItemStatus.FILE_NOT_FOUND);
			}
		}
		catch (SAXParseException e)
		{
			CoreLogger.error("######## to requeue 2 : ", e);
		}
		catch (RunTerminationException e)
		{
			CoreLogger.info("STOPPING : " + e.getMessage());
			result = TaskResultState.TERMINATE;
		}
		catch (Exception e)
		{
			CoreLogger.error("######## requeue 3 : ", e);
		}
		finally
		{
			_lock.writeLock().unlock();
			_lock.readLock().unlock();

			// A kept finale leaves this step's adapters open for runFinale; the finale it replaces is
			// closed instead.
			if (finale != null)
			{
				final FinaleGrapheneLet replaced = _finaleSet.getAndSet(finale);
				targetAdapter = (replaced != null) ? replaced.getTarget() : null;
				sourceAdapter = (replaced != null) ? replaced.getSource() : null;
			}

			if(targetAdapter != null)
			{
				if(targetAdapter instanceof GrapheneQueuedTargetFileAdapter)
				{
					((GrapheneQueuedTargetFileAdapter)targetAdapter).close();
				}
			}
			
			if(sourceAdapter != null)
			{
				if(sourceAdapter instanceof GrapheneQueuedSourceFileAdapter)
				{
					((GrapheneQueuedSourceFileAdapter)sourceAdapter).close();
				}
			}
		}

		// Elapsed time is recorded for failed attempts too. Only a FatalTaskException skips it.
		status.setElapsedTime(tu2.getElapsedTimeAndReset(), fileWrapper.getPosition());

		return result;
	}

	/**
	 * Each call creates a new instance through the no-argument constructor. It returns null when
	 * the class name is blank, cannot be loaded, or does not implement IFrameworkGraphene.
	 */
	private IFrameworkGraphene getBatchTask(WorkflowStep step)
			throws ClassNotFoundException,
			InstantiationException, IllegalAccessException
	{
		IFrameworkGraphene batchTask = null;

		if (batchTask == null)
		{
			String clazzName = step.getClazz();

			if (clazzName != null && !clazzName.trim().isEmpty())
			{
				try
				{
					Object obj = Class.forName(clazzName)
							.getDeclaredConstructor().newInstance();

					if (obj instanceof IFrameworkGraphene)
					{
						batchTask = (IFrameworkGraphene) obj;
					}
					else
					{
						CoreLogger.fatal(clazzName + " is not instance of IFramework");
					}
				}
				catch (Exception e)
				{
					CoreLogger.fatal(clazzName + " unable to load class " + clazzName);
				}
			}
		}

		return batchTask;
	}

	/**
	 * Runs, once, the finale of the last finale-capable task that a runner set up, and closes its
	 * target and source.
	 */
	public static void runFinale() throws Exception
	{
		final FinaleGrapheneLet finale = _finaleSet.getAndSet(null);
		if (finale != null)
		{
			finale.getFrameworkWithFinale().finale(finale.getSource(), finale.getTarget(), finale.getParam());
			((GrapheneQueuedTargetFileAdapter) finale.getTarget()).close();
			((GrapheneQueuedSourceFileAdapter) finale.getSource()).close();
		}
	}

	public synchronized boolean done()
	{
		return !_running;
	}	
	
}
