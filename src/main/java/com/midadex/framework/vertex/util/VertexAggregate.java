/*
 * Both id-recording methods have empty bodies, so calls keep no state.
 */
package com.midadex.framework.vertex.util;

public class VertexAggregate {
  public void addIncomingId(String id) {
    
  }
  public void addOutgoingId(String id) {
    
  }

}
