/*
 * Models a tree of possible state changes. Each node stores variable, operator and operand entries
 * in nested sorted maps, and holds child nodes tagged with a type such as AND or OR. Entries go in
 * through addEntry and come back out through getVarNames, getOperators and getOperands, which
 * return empty sets for unknown keys. One recursive walk both counts operands across the whole
 * tree and measures its depth. getTree copies the structure into a TreeObject hierarchy. The
 * fields are marked with Gson's @Expose.
 */
package com.midadex.framework.vertex.analysis;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.ContentContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Diese Klasse beschreibt die möglichen Zustands-Änderungen.
 * Eine Zeile besteht aus:
 *   VName Op OperandName
 */
public class PossibleStateValue {
	
	public enum PsvEnum {
		ROOT,
		/**
		 * Mehrere PSVs mit einem Logisch UND verkn&uuml;pft.
		 */
		AND,
		/**
		 * Mehrere PSVs mit einem Logisch ODER verkn&uuml;pft.
		 */
		OR,
		VARIABLE_NAME,
		OPERATION,
		OPERAND,
		FLAT
	}
	
	@Expose
	private final PsvEnum type;
	@Expose
	private final SortedMap<String, SortedMap<String, SortedSet<String>>> map;
	@Expose
	private final List<PossibleStateValue> children;

	public PossibleStateValue(PsvEnum type) {
		map = new TreeMap<>();
		children	= new ArrayList<>();
		this.type	= type;
	}
	
	/**
	 * Creates the inner map and set on first use, so adding the same triple twice leaves the leaf
	 * count unchanged. Null names fail with a NullPointerException from the natural-order TreeMap
	 * and TreeSet.
	 */
	public void addEntry( String varName, String opName, String operandName ) {
		
		if ( !map.containsKey(varName) ) {
			map.put(varName, new TreeMap<String, SortedSet<String>>());
		}
		SortedMap<String, SortedSet<String>> opMap = map.get(varName);

		if ( !opMap.containsKey(opName)) {
			opMap.put(opName, new TreeSet<String>() );
		}
		
		opMap.get(opName).add(operandName);
	}

	
	/**
	 * Returns the live inner map, or null if the variable was never added.
	 */
	public SortedMap<String, SortedSet<String>> getVariableMap( String varName ) {
		return map.get(varName);
	}


	public void appendChild(PossibleStateValue psvLocal) {
		children.add(psvLocal);
	}


	
	/**
	 * Returns the live list, so changes made through it alter this node's children.
	 */
	public List<PossibleStateValue> getChildren() {
		return children;
	}

	public PsvEnum getType() {
		return type;
	}

	
	/**
	 * Diese Methode z&auml;hlt alle Operanden im gesamten Baum.
	 */
	public int getLeafCount() {
		// The walk needs the depth counters, but this method discards them.
		ContentContainer<Integer> ccLeaf 	= new ContentContainer<>(0);
		ContentContainer<Integer> ccDepth	= new ContentContainer<>(0);
		ContentContainer<Integer> ccMaxDepth = new ContentContainer<>(0);
		
		walkAndCountLeaf( this, ccLeaf, ccDepth, ccMaxDepth );
		return ccLeaf.getCount();
	}

	
	/**
	 * Hilfsfunktion f&uuml;r getLeafCount.
	 */
	private void walkAndCountLeaf(	PossibleStateValue psv,
									ContentContainer<Integer> ccLeaf, 
									ContentContainer<Integer> ccDepth,
									ContentContainer<Integer> ccMaxDepth) {
		// ccDepth goes up on entry and back down after the children, so it tracks the current
		// nesting level that is passed to ccMaxDepth.
		ccDepth.increment();
		ccMaxDepth.max( ccDepth );
		
		// Alle Lokal Verf&uuml;gbaren Properties/Operanden discoverd.
		ccLeaf.increment(psv.getLocalLeafCount());
		
		//Auf alle Kinder
		for ( PossibleStateValue child : psv.getChildren() ) {
			walkAndCountLeaf(child, ccLeaf, ccDepth, ccMaxDepth);
		}
		
		ccDepth.decrement();
	}
	
	
	/**
	 * Sums the sizes of the operand sets in this node only: the entries (x,=,1), (x,=,2) and
	 * (y,<,3) give 3.
	 */
	private int getLocalLeafCount() {
		int result = 0;
		
		for (String key1: map.keySet()) {
			SortedMap<String, SortedSet<String>> sortedMap = map.get(key1);
			for (String key2: sortedMap.keySet()) {
				result += sortedMap.get(key2).size();
			}
		}
		
		return result;
	}

	/**
	 * Runs the same walk as getLeafCount and keeps only the depth counter.
	 */
	public int getMaxDepth() {
		ContentContainer<Integer> ccLeaf 	= new ContentContainer<>(0);
		ContentContainer<Integer> ccDepth	= new ContentContainer<>(0);
		ContentContainer<Integer> ccMaxDepth = new ContentContainer<>(0);
		
		walkAndCountLeaf( this, ccLeaf, ccDepth, ccMaxDepth );
		return ccMaxDepth.getCount();
	}




	/**
	 * Returns the map's live key view, in sorted order.
	 */
	public Set<String> getVarNames() {
		return map.keySet();
	}


	/**
	 * An unknown variable gives a new empty set rather than null.
	 */
	public Set<String> getOperators(String varName) {
		SortedMap<String, SortedSet<String>> map2 = map.get(varName);
		if ( map2 != null ) {
			return map2.keySet();
		} else {
			return new HashSet<String>();
		}
	}


	public Set<String> getOperands( String varName, String opName ) {
		SortedMap<String, SortedSet<String>> map2 = map.get(varName);
		
		if ( map2 != null ) {
			SortedSet<String> sortedSet = map2.get(opName);
			if ( sortedSet != null ) {
				return sortedSet;
			} else {
				return new HashSet<String>();
			}
		} else {
			return new HashSet<String>();
		}
	}


	/**
	 * Es wird eine baumartige Struktur gebaut.
	 */
	public TreeObject<String, PsvEnum> getTree( String rootName, PsvEnum rootType ) {
		TreeObject<String, PsvEnum> root = new TreeObject<>(rootName, rootType);
		WalkAndBuildTree(root, this);
		return root;
	}
	
	
	/**
	 * Each variable becomes a VARIABLE_NAME node with OPERATION children and OPERAND
	 * grandchildren, all in sorted order. Each child node then becomes a node with the child's
	 * type and is filled recursively.
	 */
	private void WalkAndBuildTree( TreeObject<String, PsvEnum> root, PossibleStateValue psv) {
		for (String varName : psv.getVarNames()) {
			TreeObject<String, PsvEnum> var = root.appendChild(varName, PsvEnum.VARIABLE_NAME);

			for (String opName : psv.getOperators(varName)) {
				TreeObject<String, PsvEnum> op = var.appendChild(opName, PsvEnum.OPERATION);

				for (String operandName : psv.getOperands(varName, opName)) {
					op.appendChild(operandName, PsvEnum.OPERAND);
				}
			}
		}
		for ( PossibleStateValue psvChild : psv.getChildren() ) {
			// Child nodes get a null name and carry only their type.
			TreeObject<String, PsvEnum> childRoot = root.appendChild(null, psvChild.getType() );
			WalkAndBuildTree(childRoot, psvChild);
		}
		
	}
}
