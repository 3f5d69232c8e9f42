package com.midadex.lang.java.task.impl;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.graphml.GraphmlHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/** 
 * This class builds up global structures based on the in-memory abstract-syntax-tree (ast) of programs.
 * The global structures are:
 * <br>- map of IDs (map< Vertex-name, set<IDs> >) --> used to derive the colour of an element
 * <br>- map of AST elements (map< Vertex-name, ASTList >) --> quick access to the AST elements of a vertex
 * <br>- sorted set of used ontology-classes
 */
public class GraphAstMap implements CoreConstants {
	
   @Expose
   private final Map<String, Set<String>> mapID;
   
   private final Map<String, ASTList> mapElements; 
   
   /**
    * Static, so it collects classes from every instance and every call; clear() does not reset it.
    */
   @Expose
   private static final SortedSet<OntClass> usedOntClassSet = new TreeSet<>();

   private TreeResolverConfig trc;

   public GraphAstMap() 
   {
	   mapID = new HashMap<>();
	   mapElements = new HashMap<>();
	   
	   trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
   }
   
   /** 
    * Build a generic Vertex of the Graph (Graph Vertex) from an element of the ast. 
    * Each element of the ast contains an attribute that is to be translated to an Graph Vertex. 
    * Also optional imports will be considered. <p>
    * > the OntClass of an instance is VARIABLE, the vertex itself gets the given OntClass <br>
    * > for methods 'isolate-method' is used, for paths 'resolved-path' <br>
    * > all Vertexes inside a method will be enclosed by a 'method' Cluster-Node <br> 
    */   
   public Vertex buildVertex (Graph graph, ASTElement elem, String attrName, OntClass occ, Map<String, String> mapImports) {
	   
	   // Ids of the whole subtree are collected so any part of the expression can later be
	   // coloured like the vertex.
	   Set<String>  usedElementIds = new HashSet<>();
	   ASTList      usedElements   = new ASTList();
	   Vertex 		vInstance = null;
 	   
	   Vertex v;
	   
	   // --------------------------------------------------------------
	   // Create vertex - take care of all necessary special cases...
	   // --------------------------------------------------------------
	   usedOntClassSet.add(occ);
	   
	   //
	   // Method call - possibly qualified by an instance
	   //
	   if (attrName.equals("isolate-method") ) {
		   
		   String name        = elem.getAttribute("text");
		   String resolvedText = elem.resolveBinaryTree(trc);
		   
		   usedElementIds.addAll (elem.getDescendantsOrSelf().getAttribute("id"));
		   usedElements.add(elem);
		   
		   // if an instance exists, resolve its name via the imports
		   if (name.contains(".")) {
			   
			   // get instance name 
			   // e.g. prjMgr.findProjects
			   String nameInstance0 = StringUtils.substringBeforeLast (name, ".");
			   // For "a.b.find" the instance part "a.b" is already qualified and kept. For
			   // "prjMgr.find" the import map may replace "prjMgr" with its mapped value.
			   String nameInstance;
			   
			   // an already qualified name is taken as it is
			   if (nameInstance0.contains(".")) nameInstance = nameInstance0;
			   else 
			   
			   // if it's a class of a simple import -  get specific name:
		       if (mapImports.containsKey(nameInstance0)) nameInstance  = mapImports.get(nameInstance0);
			   else nameInstance = nameInstance0;
		       
		       // e.g. prjMgr.findProjects
			   String nameMethodResolved = StringUtils.substringAfter (resolvedText, nameInstance0+".");
			   
			   // The method name is cut from the resolved text after the unmapped "prjMgr.". If
			   // that prefix is absent, substringAfter yields "" and the vertex gets an empty
			   // name.
			   v = graph.findOrCreateVertex (occ, nameMethodResolved );
			   
			   // The instance vertex is always VARIABLE, whatever occ is, and points to the method
			   // via EXECUTES.
			   vInstance = graph.findOrCreateVertex (OntClass.VARIABLE, nameInstance ); 
			   vInstance.addEdge(OntProperty.EXECUTES, v);
		   }
		   else {
			   v = graph.findOrCreateVertex (occ, name );
		   }
	   } 	   
	   else
	   if (attrName.equals("resolved-path") ) {
		   
		   String name = elem.resolveBinaryTree(trc);
		   
		   usedElementIds.addAll (elem.getDescendantsOrSelf().getAttribute("id"));
		   usedElements.add(elem);
		   
		   v = graph.findOrCreateVertex (occ, name );
	   } 	   
	   else {
		   // anything else is a String - typically text of a non-composite 
		   String name = elem.getAttribute(attrName);
		   v = graph.findOrCreateVertex (occ, name);
	   }
	   
	   // build the Cluster - typically for a method with its variables, files
	   if (elem.hasAncestor("method")) {
		   
		   // Clusters are keyed by the method's text, so elements in equally named methods share
		   // one cluster.
		   String methodName = elem.getFirstAncestor("method").getAttribute("text");
		   Vertex vCluster= graph.findOrCreateVertex( OntClass.CLUSTER, methodName );
		   vCluster.addEdge(OntProperty.CONTAINS, v);
		   if (vInstance != null) vCluster.addEdge(OntProperty.CONTAINS, vInstance);
	   }
	   
	   // Map those IDs that can be used for colour specification.
	   // The text-name of the vertex is stored in the element's vertex-attr.
	   // An already existing vertex-attr is not overwritten, only a debug message is written.
	   usedElementIds.add(elem.getID());
	   // A later vertex with the same name merges its ids and elements into the earlier entries.
	   mapID.computeIfAbsent(v.getName(), k -> new HashSet<>()).addAll(usedElementIds);
	   mapElements.computeIfAbsent(v.getName(), k -> new ASTList()).addAll(usedElements);
	   
	   // we use it, if the element should later be looked to with the Vertex in mind
	   if (!elem.hasAttribute("vertex")) elem.setAttribute("vertex", v.getName()) ;
	   else 
	   if (!elem.getAttribute("vertex").equals(v.getName()))
	   CoreLogger.showDebug("Attempt to Change Vertex Attribute", v.getName());	   
	   return v;
   }
   
   /**
    * @return the sorted set of ontology-classes used for vertexes
    */
   public SortedSet<OntClass> getUsedOntClassSet() {
	   return usedOntClassSet; 
   }
   
   /**
    * clear the map of IDs
    */
   public void clear() {
	   // Only the id map is emptied; mapElements and the used classes keep their entries.
	   mapID.clear();
   }
   
   /**
    * get the color of the ontology-class of the vertex the given element id belongs to,
    * or null if there is none
    */
   public String getColor(String id) {
	   		   
	   // HashMap order is unspecified, so if an id belongs to several vertexes, any one of their
	   // colours may be returned.
	   for (String key : mapID.keySet())   
		   if (!key.trim().isEmpty())
		   {
			   Set<String> ids =  mapID.get(key);
			   if (ids.contains(id)) {
				   
				   // The part of the vertex name before the first "." is read as the
				   // ontology-class name; keys that match no class give no colour.
				   String type = StringUtils.substringBefore (key, ".");
				   OntClass occ = OntClass.getEnum(type); 	
				   
				   if (occ != null) {
					   return GraphmlHelper.getColor(occ);
				   }		   
			   }				
		   }
	   return null;
   }  
   
   /**
    * After a Vertex has been generated by buildVertex, it can be used as key to select the AST elements
    * that contributed to the generation of the vertex.
    * @param v the vertex
    * @return the AST elements of the vertex
    */
   public ASTList get(Vertex v) {
	   // Null when no vertex with this name was built; a plain attribute vertex maps to an empty
	   // list.
	   return  mapElements.get(v.getName());
   }
   
}
