/*
 * Null-object IEnvironment: every query returns null or false and every setter ignores its
 * argument. Callers must therefore handle null parameter values and null arrays, and both
 * isFirstInput and isLastInput are false, so code that branches on them takes neither path.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.log.TrackingLogger;

/**
 * An dummy class for the IEnvironment Interface
 */
public class TaskParameter implements IEnvironment {
  /**
   * Construct an empty TaskParameter
   */
  public TaskParameter() {
  }

  /**
   * Every lookup returns null, whatever name is asked for.
   */
  public String getParameterValue(String paraName) {
    return null;
  }

  public String[] getSpaceSeparatedParameterValues(String paraName)
  {
    return null;
  }

   public String[] getCommaSeparatedParameterValues(String paraName)
   {
     return null;
   }
   
  /**
   * Both position checks return false, so no input is ever treated as first or last.
   */
  public boolean isLastInput() {
    return false;
  }

  public boolean isFirstInput() {
    return false;
  }

  public void setSource(IAdapterInput sourceAdapter) {
  }

  public String getWorkflowName() {
    return null;
  }

  public String getWorkflowPath() {
    return null;
  }

  public String getTaskConfig() {
    return null;
  }

  @Override
  public boolean isValidating() {
    return false;
  }

  @Override
  public String getSourceProviderName() {
    return null;
  }

  @Override
  public void setGroupBehaviour(ICustomBehavior customBehavior) {
  }

  @Override
  public ICustomBehavior getGroupBehaviour() {
    return null;
  }


  @Override
  public TrackingLogger getLogger() {
    return null;
  }
}
