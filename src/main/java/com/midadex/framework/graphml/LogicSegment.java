/*
 * A node of a decision tree that holds either a condition or a function component, with separate
 * child lists for its true and false branches and a back link to its parent. The parent link is
 * the only field without @Expose. clearParents and restoreParents walk the subtree to drop or
 * rebuild those links, including the parent links inside each segment's condition tree.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;
import com.midadex.framework.logic.ConditionalTree;

import java.util.ArrayList;
import java.util.List;

public class LogicSegment {
	@Expose private final FunctionalComponent functionalComponent;
	@Expose private final ConditionalTree conditionalTree;
	@Expose private final List<LogicSegment> trueBranchList  = new ArrayList<LogicSegment>();
	@Expose private final List<LogicSegment> falseBranchList = new ArrayList<LogicSegment>();
	private LogicSegment parent;

	public LogicSegment(ConditionalTree conditionalTree, LogicSegment parent) {
		if (conditionalTree == null) {
			throw new RuntimeException("ConditionalTree may not be NULL");
		}
		
		// The given tree is a wrapper: only its first child is kept, so a tree with no children
		// throws IndexOutOfBoundsException.
		this.conditionalTree = conditionalTree.getChildren().get(0);
		this.parent          = parent;
		this.functionalComponent   = null;
	}
	
	public LogicSegment(FunctionalComponent functionalComponent, LogicSegment parent) {
		if (functionalComponent == null) {
			throw new RuntimeException("FunctionalComponent may not be NULL");
		}
		
		this.conditionalTree     = null;
		this.parent              = parent;
		this.functionalComponent = functionalComponent;
	}

	public LogicSegment getParent() {
		return parent;
	}

	public List<LogicSegment> getTrueBranch() {
		return trueBranchList;
	}

	public List<LogicSegment> getFalseBranch() {
		return falseBranchList;
	}

	public ConditionalTree getConditionalTree() {
		return conditionalTree;
	}

	public void restoreParents() {
		walkAndRestoreParent(this);
		
		if (conditionalTree != null) {
			conditionalTree.restoreParents();	
		}
	}
	
	private void walkAndRestoreParent(LogicSegment parent) {
		for (LogicSegment subLogicSegmment : parent.getTrueBranch()) {
			subLogicSegmment.parent = parent;
			if (subLogicSegmment.conditionalTree != null) {
				subLogicSegmment.conditionalTree.restoreParents();
			}
			walkAndRestoreParent(subLogicSegmment);
		}
		
		for (LogicSegment subLogicSegmment : parent.getFalseBranch()) {
			subLogicSegmment.parent = parent;
			if (subLogicSegmment.conditionalTree != null) {
				subLogicSegmment.conditionalTree.restoreParents();
			}
			walkAndRestoreParent(subLogicSegmment);
		}
	}
	
	
	public void clearParents() {
		walkAndClearParent(this);
	}
	
	/**
	 * Clears links below the starting segment only. The segment itself keeps its parent and its
	 * own condition tree is left untouched, whereas restoreParents also restores the starting
	 * segment's tree.
	 */
	private void walkAndClearParent(LogicSegment parent) {
		for (LogicSegment subLogicSegmment : parent.getTrueBranch()) {
			subLogicSegmment.parent = null;
			if (subLogicSegmment.conditionalTree != null) {
				subLogicSegmment.conditionalTree.walkAndClearParent();
			}
			walkAndClearParent(subLogicSegmment);
		}
		
		for (LogicSegment subLogicSegmment : parent.getFalseBranch()) {
			subLogicSegmment.parent = null;
			if (subLogicSegmment.conditionalTree != null) {
				subLogicSegmment.conditionalTree.walkAndClearParent();
			}
			walkAndClearParent(subLogicSegmment);
		}
	}

	public FunctionalComponent getFunctionalComponent() {
		return functionalComponent;
	}
}
