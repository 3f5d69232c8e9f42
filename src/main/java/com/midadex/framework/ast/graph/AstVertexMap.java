/*
 * Records which AST elements were built from which graph vertices. Callers can look elements up by
 * vertex, by element, or by a short-name pattern with an optional chain of parent names. put and
 * mapAll fill the indexes. getAstList, getShortNameSet and getMapVertex2Ast return the live
 * collections, so changes made through them show up in the indexes.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps three indexes: element to vertex, vertex to elements, and short name to elements. put only
 * adds entries, never removes them, so putting the same element twice lists it twice.
 */
public class AstVertexMap implements CoreConstants {


	private final Map<ASTElement,Vertex> mapAst2Vertex = new HashMap<>();

	private final Map<Vertex,ASTList> mapVertex2Ast = new HashMap<>();
	
	private final Map<String,ASTList> mapAstName2Ast = new HashMap<>();
	
	
	public boolean containsKey(ASTElement elem) {
		return this.mapAst2Vertex.containsKey(elem);
	}
	
	public Vertex get(ASTElement elem) {
		return this.mapAst2Vertex.get(elem);		
	}
	
	public void put(ASTElement elem, Vertex v) {
		
		String shortName = elem.getShortName();
		if(this.mapAstName2Ast.containsKey(shortName)==false) {
			this.mapAstName2Ast.put(shortName, new ASTList());
		}
		this.mapAstName2Ast.get(shortName).add(elem);
		
		this.mapAst2Vertex.put(elem, v);
		if(this.mapVertex2Ast.containsKey(v)==false) {
			this.mapVertex2Ast.put(v, new ASTList());
		}
		this.mapVertex2Ast.get(v).add(elem);
	}
	
	
	public boolean containsKey(Vertex v) {
		return this.mapVertex2Ast.containsKey(v);
	}
	
	
	public ASTList get(Vertex v) {
		return this.mapVertex2Ast.get(v);		
	}
	
	/**
	 * Maps every element of the list to v, replacing an earlier vertex, in all three indexes.
	 */
	public void mapAll(Vertex v,ASTList list) {
		if(!this.mapVertex2Ast.containsKey(v)) {
			this.mapVertex2Ast.put(v, new ASTList());
		}
		for(ASTElement elem : list) {
			
			// put returns the previous vertex; if that was already v, the element is skipped so it
			// is not listed twice under v.
			Vertex old = this.mapAst2Vertex.put(elem, v);
			if(v.equals(old)) {
				continue;
			}
			// An element moved from another vertex is removed from that vertex's list. The
			// short-name index is extended only for elements not seen before, because moving
			// between vertices does not change the name.
			if(old != null) {
				this.mapVertex2Ast.get(old).remove(elem);
			} else {
				String shortName = elem.getShortName();
				if(this.mapAstName2Ast.containsKey(shortName)==false) {
					this.mapAstName2Ast.put(shortName, new ASTList());
				}
				this.mapAstName2Ast.get(shortName).add(elem);
			}
			this.mapVertex2Ast.get(v).add(elem);
		}
		
	}
	
	public ASTList getReferencedElementList() {
		ASTList results = new ASTList();
		try {		
	  	  // Only active vertices contribute, and an element appears once for each entry it has, so
	  	  // one put twice shows twice.
	  	  for(Vertex v : this.mapVertex2Ast.keySet()) {
	  		  if(v.isActive()) {
	  		    results.addAll(this.mapVertex2Ast.get(v));
	  		  } else {
	  			  // ignore
	  		  }
	  	  }
		} catch(Throwable e) {
			// Any Throwable during the walk goes to the logger, and the elements gathered so far
			// are returned.
			CoreLogger.captureException(e);
		}
		return results;
	}
	
    public Set<ASTElement> getAstList() {
        return this.mapAst2Vertex.keySet();
    }
    
  
    
		
			public ASTList getElementList(String shortName) {
				
				// A slash-separated name is reversed, so the last segment names the element and
				// each earlier segment must pass testName on the parent, grandparent and so on.
				// For example, "proc/label" keeps elements matching "label" whose parent accepts
				// "proc".
				List<String> path = new ArrayList<>();
				
				if(shortName.contains("/")) {
					path.addAll(Arrays.asList(shortName.split("/")));
					Collections.reverse(path);
				} else {
					path.add(shortName);
				}
				
				ASTList results = new ASTList();
				
				String item = path.remove(0);
				
				// The element segment is lowercased and used as a regular expression against every
				// stored short name, so "lab.*" selects every name starting with lab.
				String key = item.toLowerCase();
	
				Set<String> setMatch = new HashSet<>();
				
				Set<String> keySet = this.mapAstName2Ast.keySet();
				SortedSet<String> sortedKeySet = new TreeSet<>(keySet);
				for(String testKey : sortedKeySet) {
					if(testKey.matches(key)) setMatch.add(testKey);			
				}
				
				for(String matchKey : setMatch) {
					ASTList astList = this.mapAstName2Ast.get(matchKey);
			        for(ASTElement elem : astList) {
			        	ASTElement parent = elem.getParent();
			        	
			        	ContentContainer<Boolean> ccValid = new ContentContainer<Boolean>(true);
			        		
			        	for(int p=0;p<path.size();p++) {
			        		String subItem = path.get(p);
			        		if(parent==null) {
			        			ccValid.setValue(false);
			        			break;
			        		} else if(parent.testName(subItem)) {
			        			parent = parent.getParent();
			        		} else {
			        			ccValid.setValue(false);
			        			break;
			        		}
			        	}
			        		
			        	if(ccValid.getValue()) {
			        	  results.add(elem);
			        	}
			        }
			        	
				}

		    	
				return results;	    	    
			}
			
	    	public Set<String> getShortNameSet() {
	    		return mapAstName2Ast.keySet();
	    	}

			
			public ASTList getRootElemnts(Set<Vertex> set) {
				ASTList list = new ASTList();
				for(Vertex v : set) {
					// Takes the first element recorded for each vertex, in the set's iteration
					// order.
					list.add(this.mapVertex2Ast.get(v).getFirstElement());
				}
				return list;
			}
			
			public Map<Vertex,ASTList> getMapVertex2Ast() {
				return this.mapVertex2Ast;
			}
		
}
