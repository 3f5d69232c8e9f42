/*
 * One entry of a walked route: either a function component or a segment's condition with the
 * branch state it was reached by, never both.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;
import com.midadex.framework.logic.ConditionalTree;

public class LogicPoint {
	@Expose private final FunctionalComponent functionalComponent;
	@Expose private final ConditionalTree conditionalTree;
	@Expose private final Boolean state;
	
	public LogicPoint(LogicSegment logicSegment, boolean state) {
		conditionalTree    = logicSegment.getConditionalTree();
		functionalComponent = null;
		this.state         = state;
	}
	
	public LogicPoint(FunctionalComponent functionalComponent) {
		conditionalTree    = null;
		this.functionalComponent = functionalComponent;
		state = null;
	}
	
	public FunctionalComponent getFunctionalComponent() {
		return functionalComponent;
	}
	public ConditionalTree getConditionalTree() {
		return conditionalTree;
	}
	/**
	 * Function-component points carry no state and report false here.
	 */
	public boolean isState() {
		if (state == null) {
			return false;
		}
		
		return state;
	}
}
