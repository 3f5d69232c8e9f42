package com.midadex.framework.bpmn;

import com.midadex.framework.constants.BPMNConstants;

/**
 * Class responsible for converting a compiled graph to BPMN notation
 */
public class BpmnBuilder 
  extends LayoutBuilder
  implements BPMNConstants
{  
 
  /**
   * Default Constructor
   */
  public BpmnBuilder()
  {
    // Adds no state; all layout behaviour comes from LayoutBuilder.
    super();
  }
}
