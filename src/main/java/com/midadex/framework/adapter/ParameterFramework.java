/*
 * Adapts one WorkflowStep to the IEnvironment interface: parameter lookups go straight to the
 * step, input-position queries go to the step's group, and workflow name, path, config and
 * validation flag come from the group's workflow. The step given to the constructor is the only
 * shared state, so every method that reads it fails if it was null. The custom behaviour is only
 * held and handed back, and the logger starts as null and is not assigned in this class.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.TrackingLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.workflow.WorkflowStep;

/**
 * An wrapper class for the Workflow manager
 */
public class ParameterFramework implements IEnvironment, CoreConstants {
  // The Workflow
  WorkflowStep _step = null;
  /**
   * Package-visible and null by default, so getLogger returns null unless another class in the
   * package sets it.
   */
  TrackingLogger _logger  = null;
  private ICustomBehavior _customBehavior = null;

  /**
   * Construct an ParameterFramework Wrapper
   * 
   * @param step Workflow step
   */
  public ParameterFramework(WorkflowStep  step) {
    _step = step;
  }

  /**
   * Returns the step's raw value, with no defaulting or trimming.
   */
  public String getParameterValue(String paramName) {
    return _step.getParameter(paramName);
  }

  /**
   * The current input counts as last once the group reports no further file.
   */
  public boolean isLastInput() {
    return !_step.getGroup().hasNextFile();
  }

  public String[] getSpaceSeparatedParameterValues(String paraName) {
    return getDelimitedValues(paraName," ");
  }

  public String[] getCommaSeparatedParameterValues(String paraName) {
    return getDelimitedValues(paraName,",");
  }

  /**
   * Both public splitters funnel here; only the delimiter differs, and the actual splitting is
   * left to StringUtilities.
   */
  private String[] getDelimitedValues(String paraName, String del) {
    String para = _step.getParameter(paraName);
    return StringUtilities.getDelimittedValues(para,del);
  }

  /**
   * The group position is compared with 1, so the first input is position 1, not 0.
   */
  public boolean isFirstInput() {
    return _step.getGroup().getPosition() == 1;
  }

  /**
   * Intentionally does nothing; the source is taken from the step rather than from this argument.
   */
  public void setSource(IAdapterInput sourceAdapter) {
  }

  /**
   * Keeps only the text after the last "/" of the workflow path, as split by StringUtilities.
   */
  public String getWorkflowName() {
    return StringUtilities.substringAfterLast(getWorkflowPath(),"/");
  }

  /** Get the path of the workflow
   * @return path
   */
  public String getWorkflowPath() {
    return _step.getGroup().getWorkflow().getFileName();
  }

  public String getTaskConfig() {
    return _step.getGroup().getWorkflow().getConfig();
  }

  /**
   * The warning is logged five times on every call that finds validation off, not just once.
   */
  public boolean isValidating() {
    boolean result =  _step.getGroup().getWorkflow().isValidating();
    if ( !result ) { 
      CoreLogger.info("******* WARNING - XRT VALIDATION OPTION IS TURNED OFF!!! *********");
      CoreLogger.info("******* WARNING - XRT VALIDATION OPTION IS TURNED OFF!!! *********");
      CoreLogger.info("******* WARNING - XRT VALIDATION OPTION IS TURNED OFF!!! *********");
      CoreLogger.info("******* WARNING - XRT VALIDATION OPTION IS TURNED OFF!!! *********");
      CoreLogger.info("******* WARNING - XRT VALIDATION OPTION IS TURNED OFF!!! *********");
    }
    return result;
  }

  /**
   * The provider name reported is the source's root directory.
   */
  public String getSourceProviderName() {
    return _step.getSource().getRootDirectory();
  }

  public void setGroupBehaviour(ICustomBehavior customBehavior) {
    _customBehavior = customBehavior;
  }

  public ICustomBehavior getGroupBehaviour() {
    return _customBehavior;
  }
  
  @Override
  public  TrackingLogger getLogger() {
    return _logger;
  }

}
