/*
 * A VertexGrid that adds no members of its own beyond the BPMN constants.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.constants.BPMNConstants;

public class VertexGridBpmn  extends VertexGrid implements BPMNConstants {

  
}
