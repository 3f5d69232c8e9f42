/*
 * Declares a trace record for a vertex or edge. It gives text, HTML and URL forms, a type, a
 * source, an anchor, a VertexProtocol, and an optional double weight with hasWeight.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.vertex.impl.VertexProtocol;

public interface GraphTrace {
	
	public String toString();
	
	public String getHtmlTrace(String pattern, String jsFunc);
	
	public String getHtmlAnchor();
	
	public String getType();
	
	public String getSource();
	
	public String getAnchor();
	
	public String getUrlTrace();
	
	public VertexProtocol getProtocol();
	
	public void setWeight(double weight);
	
	public double getWeight();
	
	public boolean hasWeight();

}
