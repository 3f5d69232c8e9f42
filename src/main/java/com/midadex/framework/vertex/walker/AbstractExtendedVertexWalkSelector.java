package com.midadex.framework.vertex.walker;

import java.util.Stack;

/**
 * Walker selector that also receives the current path of vertex names as a stack.
 */
public interface AbstractExtendedVertexWalkSelector extends AbstractVertexWalkSelector {
	
	/**
	 * Get the current stack of nodes and store it internally in th walker
	 * 
	 * @param currentPath
	 */
	void getCurrentStack(Stack<String> currentPath);

}
