/*
 * Declares two methods giving a hyperlink and a hyperlink target String for a Vertex.
 */
package com.midadex.framework.vertex;

public interface HyperlinkGenerator {
	
	public String getHyperlink(Vertex v);
	
	public String getHyperlinkTarget(Vertex v);

}
