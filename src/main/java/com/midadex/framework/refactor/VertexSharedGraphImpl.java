package com.midadex.framework.refactor;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.vertex.SharedGraphs;

/**
 * Add an execution Graph or subgraph to the list of shared graphs
 * <p>
 * The following parameter values are expected in the {@link #execute(ITaskSupport)} method:
 * <ul>
 * <li>vertex-field : the graph to be shared</li>
 * <li>overwrite : passed on to the shared graphs when the graph is added</li>
 * </ul>
 * </p>
 */
public class VertexSharedGraphImpl implements IStandaloneTask, CoreConstants
{
  /**
   * Registry obtained once per task instance from the SharedGraphs singleton.
   */
  private final SharedGraphs sharedGraphs = SharedGraphs.getInstance();

  @Override
  /**
   * Add the graph given by the vertex-field parameter to the shared graphs
   * 
   * @param support
   * @throws Exception
   */
  public com.midadex.framework.TaskStatus execute(final ITaskSupport support) throws Exception
  {
    // Both parameter values are passed unchanged to SharedGraphs, which decides how overwrite is
    // applied.
    this.sharedGraphs.addGraph(support.getParameterValue("vertex-field"), support.getParameterValue("overwrite"));
    // No TaskStatus is produced, so callers receive null.
    return null;
  }

  /**
   * This task is run only once
   * 
   * @return true
   */
  @Override
  public boolean isRunOnce()
  {
    return true;
  }

  @Override
  public boolean isAlwaysExecute()
  {
    return false;
  }
}
