/*
 * Turns a tree of logic segments into a grid of paths, with one column per variable found in the
 * conditions and one row per route from an entry segment down to a dead end. The constructor first
 * walks every condition to fix the column list. It then walks the segments depth-first, keeping
 * the current route on a stack that each step pushes and pops, and writes a row whenever a branch
 * ends. A row's cells come from the comparisons and method calls along its route, and its function
 * calls from the CICS transactions met on it. finalizeContent must be called afterwards to drop
 * duplicate rows, fill the groups and reorder the grid.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;
import com.midadex.framework.code.CicsParameter;
import com.midadex.framework.code.CicsTransaction;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.LogicType;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.logic.ConditionalTree;
import com.midadex.framework.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;

public class LogicGrid implements CoreConstants {
	/**
	 * Column headers; a name's position here is the cell index used in every row, so this list
	 * must be complete before any row is written.
	 */
	private final List<String> variableNames = new ArrayList<String>();
	private final List<LogicPathResults> logicPaths = new ArrayList<LogicPathResults>();
	private final Map<LogicPathResults, List<LogicPathResults>> mapGroups = new HashMap<LogicPathResults, List<LogicPathResults>>();
	/**
	 * Holds the route from an entry segment to the segment being walked, bottom first; pushes and
	 * pops are balanced, so it is empty once construction ends.
	 */
	@Expose Stack<LogicPoint> stack = new Stack<LogicPoint>();
	
	public Map<LogicPathResults, List<LogicPathResults>> getMapGroups() {
		return mapGroups;
	}
	
	/**
	 * Both passes are needed in this order: rows are sized from variableNames, so collecting names
	 * after a row was written would leave that row shorter than the header.
	 */
	public LogicGrid(LogicGraph logicGraph) {
		for (LogicSegment logicSegment : logicGraph.getEntryList()) {
			walkLogicAndCaptureVariables(logicSegment);
		}
		
		for (LogicSegment logicSegment : logicGraph.getEntryList()) {
			walkAndPopulate(logicSegment, stack, true);
		}
	}
	
	private void walkLogicAndCaptureVariables(final LogicSegment logicSegment) {
		walkLogicAndCaptureVariables(logicSegment.getConditionalTree());
		
		for (LogicSegment subLogicSegment : logicSegment.getTrueBranch()) {
			walkLogicAndCaptureVariables(subLogicSegment);
		}
		
		for (LogicSegment subLogicSegment : logicSegment.getFalseBranch()) {
			walkLogicAndCaptureVariables(subLogicSegment);
		}
	}
	
	/**
	 * Pushes this segment, either as a function call or as its condition tagged with the branch it
	 * was reached by (entries use true), then recurses into its children. A segment with no
	 * children at all yields exactly one row, and the pop at the end restores the stack for the
	 * caller's next sibling.
	 */
	private void walkAndPopulate(final LogicSegment logicSegment, final Stack<LogicPoint> stack
			, final boolean state) {
		if (logicSegment.getFunctionalComponent() != null) {
			stack.push(new LogicPoint(logicSegment.getFunctionalComponent()));
		} else {
			stack.push(new LogicPoint(logicSegment, state));	
		}
		
		List<LogicSegment> trueBranch = logicSegment.getTrueBranch();
		List<LogicSegment> falseBranch = logicSegment.getFalseBranch();
		
		if (trueBranch.isEmpty() && falseBranch.isEmpty()) {
			dumpStack(stack);
		} else {
			processBranch(stack, trueBranch, true);
			processBranch(stack, falseBranch, false);
		}
		
		//Pop itself off the stack
		stack.pop();
	}

	/**
	 * An empty branch counts as an end of the route, so a segment with only a true branch writes
	 * one extra row for its missing false side.
	 */
	private void processBranch(final Stack<LogicPoint> stack, List<LogicSegment> branch, final boolean state) {
		if (branch.isEmpty()) {
			dumpStack(stack);
		} else {
			for (LogicSegment subLogicSegment : branch) {
				walkAndPopulate(subLogicSegment, stack, state);
			}
		}
	}
	
	/**
	 * The row is added to the grid before its cells are filled, and the filling then mutates that
	 * same object. Points are read bottom to top, so when two conditions set the same column, the
	 * one deeper in the route wins.
	 */
	private void dumpStack(final Stack<LogicPoint> stack) {
		LogicPathResults logicPathResults = new LogicPathResults();
		List<String> logicPath = logicPathResults.getLogicPath();
		Set<String> functionCalls = logicPathResults.getFunctionCalls();
		
		for (String name : variableNames) {
			logicPath.add("-");
		}
		
		logicPaths.add(logicPathResults);
		
		for (LogicPoint logicPoint : stack) {
			ConditionalTree conditionalTree = logicPoint.getConditionalTree();
			
			if (logicPoint.getFunctionalComponent() != null) {
				CicsTransaction cicsTransaction = logicPoint.getFunctionalComponent().getCicsTransaction();
				
				if (cicsTransaction != null) {
					final String description;
					// Links are described with the program's possible values, e.g. values A and B
					// give "cics-link->[A, B]"; other types use the type name alone. The call set
					// is sorted and drops repeats.
					if (cicsTransaction.getCicsType().equals("exec-cics-link")) {
						CicsParameter parameter = cicsTransaction.getParameter("program");
						SortedSet<String> values = parameter.getPossibleValues();
						description = "cics-link->" + values;
					} else {
						description = cicsTransaction.getCicsType();
					}
					
					functionCalls.add(description);
				}
			} else {
				walkAndDumpLogic(conditionalTree, logicPath, logicPoint.isState());
			}
		}
	}
	
	private void walkAndDumpLogic(final ConditionalTree conditionalTree, final List<String> logicPath, final boolean state) {
		if (conditionalTree != null) {
			String methodName = conditionalTree.getValue();
			ConditionalTree parentCT = conditionalTree.getParent();
			
			// Method nodes are handled whole, so their argument nodes are never walked as
			// identifiers.
			if (conditionalTree.getLogicType() == LogicType.METHOD) {
				processMethod(conditionalTree, logicPath, methodName, parentCT);
				
				//technically, a method does not need to have children.
				return;
			}

			if (conditionalTree.getLogicType() == LogicType.IDENTIFIER) {
				processIdentifier(logicPath, state, methodName, parentCT);
			}

			for (ConditionalTree subConditionalTree : conditionalTree.getChildren()) {
				walkAndDumpLogic(subConditionalTree, logicPath, state);
			}
		}
	}

	private void processIdentifier(final List<String> logicPath, final boolean state, String methodName, ConditionalTree parentCT) {
		//THis is a variable
		String value = methodName;
		// Subscripted names are skipped here, since only their stripped forms were captured as
		// columns.
		if (value != null && !value.isEmpty() && !value.contains("[")) {
			int index = variableNames.indexOf(value);
			if (index != -1) {
				//this is a unique variable
				if (parentCT != null) {
					//This is a compare.
					if (parentCT.getChildren().size() == 2) {
						LogicType logicType = parentCT.getLogicType();
						
						//FOR NOW ONLY LOOK AT ONE THAT COMPARES A CONSTANT AGAINST
						//A VARIABLE.  This means that one of the children must be 
						//the identifier itself, and the other one is something else.
						//The other one is what is being compared with the current
						//variable that we are walking to.
						String valueRHS = parentCT.getChildren().get(1).getValue();
						
						// Only the left operand gets a cell: when the identifier is the second
						// child, the right-hand value equals its own name and nothing is written.
						// A false branch inverts the test; e.g. X EQUAL 5 reached on false writes
						// NE's short name followed by " 5", and any other operator is wrapped as
						// not(operator 5).
						if (valueRHS != null && !valueRHS.equals(value)) {
							if (state) {
								String text = logicType.getShortName() + " " + valueRHS;
								logicPath.set(index, text);
							} else {
								if (logicType == LogicType.EQUAL) {
									String text = LogicType.NE.getShortName() + " " + valueRHS;
									logicPath.set(index, text);
								} else if (logicType == LogicType.NE) {
									String text = LogicType.EQUAL.getShortName() + " " + valueRHS;
									logicPath.set(index, text);
								} else {
									String text = logicType.getShortName() + " " + valueRHS;
									logicPath.set(index, "not(" + text + ")");
								}						
							}
						}					
					} else {
						CoreLogger.error("Unprocessed Logic " + GsonHelper.toJsonFormatted(parentCT));
					}
				} else {
					//this is a variable, but we cannot type it.  There is no
					//parent.
					CoreLogger.error("UNABLE TO TYPE VARIABLE : " + value);
				}
			} else {
				//this is a variable, but it is not among the captured variable names
				CoreLogger.error("UNABLE TO FIND VARIABLE : " + value);
			}
		}
	}

	private void processMethod(final ConditionalTree conditionalTree
			, final List<String> logicPath, String methodName
			, ConditionalTree parentCT) {
		// index ends up as the column of the last non-empty argument only. So numeric(X) sets X's
		// cell, but a call whose last argument is a literal is logged as an error instead. Quotes
		// are removed from both the argument list and the method name.
		int index = -1;
		StringBuffer sb = new StringBuffer();
		
		for (ConditionalTree parameter : conditionalTree.getChildren()) {
			final String value = parameter.getValue();
			if (value != null && !value.isEmpty()) {
				index = variableNames.indexOf(value);
				if (sb.length() != 0) {
					sb.append(", ");
				}
				sb.append(parameter.getValue().replace("\"", ""));
			}
		}
				
		String parameterText = sb.toString();
		if (index != -1) {
			if (parentCT != null && parentCT.getLogicType() == LogicType.NOT) {
				logicPath.set(index, "is-not-numeric");
			} else {
				if (methodName.equalsIgnoreCase("numeric")) {
					logicPath.set(index, "is-numeric");
				} else {
					logicPath.set(index, methodName.replace("\"", "") + "(" + parameterText + ")");
				}
			}
		} else {
			CoreLogger.error("UNABLE TO REFERENCE VARIABLE : " + parameterText);
		}
	}
	
	/**
	 * Captures columns in first-seen order; A[1] and B (2) become A and B, and a name already
	 * present, stripped or not, is not added twice.
	 */
	private void walkLogicAndCaptureVariables(ConditionalTree conditionalTree) {
		if (conditionalTree != null) {
			if (conditionalTree.getLogicType() == LogicType.IDENTIFIER) {	
				String value = conditionalTree.getValue();
				if (value != null && !value.isEmpty()) {
					if (!variableNames.contains(value)) {
						if (value.contains("[")) {
							value = StringUtilities.substringBefore(value, "[").trim();
						}
						if (value.contains("(")) {
							value = StringUtilities.substringBefore(value, "(").trim();
						}
						if (!variableNames.contains(value)) {
							variableNames.add(value);
						}
					}
				}
			}
			
			for (ConditionalTree subConditionalTree : conditionalTree.getChildren()) {
				walkLogicAndCaptureVariables(subConditionalTree);
			}	
		}		
	}

	public List<String> getVariableNames() {
		return variableNames;
	}
	
	public List<LogicPathResults> getGrid() {
		return logicPaths;
	}
	
	/**
	 * Each row's cells are joined with slashes, twice over, into a key. Rows with the same key
	 * collapse to the last one seen, and with no columns at all the key is empty and the row is
	 * dropped.
	 */
	public void finalizeContent() {
		Set<String> usedistIsolated = new HashSet<String>();
		SortedMap<String, LogicPathResults> processed 
			= new TreeMap<String, LogicPathResults>();
		
		for (LogicPathResults list : logicPaths) {
			StringBuffer sbData = new StringBuffer();
			// Names of the columns this row actually sets; e.g. cells -, X, - give only the second
			// column's name.
			LogicPathResults listUsedTitles = new LogicPathResults();
			int index = 0;
			for (String name : list.getLogicPath()) {
				sbData.append(name);
				sbData.append("/");
				if (!name.equals("-")) {
					listUsedTitles.getLogicPath().add(variableNames.get(index));
				}
				index++;
			}
			
			if (!mapGroups.containsKey(listUsedTitles)) {
				mapGroups.put(listUsedTitles, new ArrayList<LogicPathResults>());
			}
			
			List<LogicPathResults> listByGroup = mapGroups.get(listUsedTitles);
			// The row with its unset cells removed, plus its function calls. usedistIsolated spans
			// all groups, so an identical set of cells from a later row is not added again
			// anywhere, even when its function calls differ.
			LogicPathResults listIsolated = new LogicPathResults();
			for (String name : list.getLogicPath()) {
				sbData.append(name);
				sbData.append("/");
				if (!name.equals("-")) {
					listIsolated.getLogicPath().add(name);
				}
			}
			listIsolated.getFunctionCalls().addAll(list.getFunctionCalls());
			
			String keyFromList = getKeyFromList(listIsolated);
			if (!usedistIsolated.contains(keyFromList)) {
				usedistIsolated.add(keyFromList);
				listByGroup.add(listIsolated);
			}
			
			String test = sbData.toString().trim();
			if (test.length() != 0) {
				processed.put(test, list);
			}
		}
		// The grid is rebuilt from the deduplicated keys, so rows that collapsed into another are
		// gone from getGrid afterwards.
		logicPaths.clear();
		
		Set<String> keySet = processed.keySet();
		List<String> list = new ArrayList<String>(keySet);
		
		// Ignoring spaces, longer keys come first and keys of equal length sort in reverse order;
		// e.g. -/X/-/X/ precedes -/-/-/-/ because X sorts after -.
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				final String t1 = o1.replace(" ", "");
				final String t2 = o2.replace(" ", "");
				final Integer l1 = t1.length();
				final Integer l2 = t2.length();
				
				if (l1.equals(l2)) {
					return t2.compareTo(t1);
				} else {
					return l2.compareTo(l1);
				}
			}
		});
				
		for (String key : list) {
			logicPaths.add(processed.get(key));
		}
	}

	private String getKeyFromList(LogicPathResults list) {
		StringBuffer sb = new StringBuffer();
		for (String name : list.getLogicPath()) {
			sb.append(name);
			sb.append("/");
		}
		return sb.toString();
	}
}
