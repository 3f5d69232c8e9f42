/*
 * Turns a dependency graph of code vertices and typed edges into GraphML text, with CallGraph
 * doing the XML writing. Two builders work per module and write a module's dependent edges, either
 * one file per module or one combined file. The forward builders write the whole graph in passes:
 * loose vertices first, then clusters as nested groups, then forward edges between vertices
 * already written. Those passes share mapGraphmlNames, which maps a vertex name to the label
 * written for it, and edges are placed by those labels, so every node must be written before the
 * edge pass. A separate walk follows true and false sequence edges from logic vertices to build a
 * tree of LogicSegment objects.
 */
package com.midadex.framework.graphml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.build.VersionNumber;
import com.midadex.framework.code.CicsTransaction;
import com.midadex.framework.code.CicsTransactions;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.GraphBuilderStatus;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.logic.ConditionalTree;
import com.midadex.framework.utilities.BinaryTreeResolver;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The builders are static; the sequence walk at the end is made of instance methods.
 */
public class GraphmlUtils implements CoreConstants

{

	////////////////////////////////////////////////////////////////////////////
	//
	// Methods to resolve logic
	//
	////////////////////////////////////////////////////////////////////////////
	
	public static String getResolvedCondition(ASTElement condition)
	
	{
		// The condition's expression tree is flattened to text by BinaryTreeResolver, then passed
		// through formatConditional, which also handles a null result.
		BinaryTreeResolver rpnResolver = new BinaryTreeResolver();
		String resolveTest = rpnResolver.resolve(condition);
	
		return formatConditional(resolveTest);
	}
	
	
	public static String formatConditional(String resolveTest)
	
	{
		// A null expression still gets a visible label, "-", rather than an exception.
		if (resolveTest == null)
		{
			return("-");
		}
		
		// The double form "&amp;&amp;" must be replaced before the single "&amp;", or each half
		// would become " And " and the double operator would never read as AND. Only upper-case "
		// AND " and " OR " are split onto their own lines afterwards, so a single "&amp;" stays
		// inline as " And ". Example: "A&amp;&amp;B" becomes "A AND B", then "A\r AND \rB".
		return (StringUtilities.normalizeSpace(StringUtilities.internalDecode(resolveTest.replace("&amp;&amp;", " AND ").replace("&amp;", " And "))).replace(" AND ", "\r AND \r").replace(" OR ", "\r OR \r"));
		
		
	}

	
	////////////////////////////////////////////////////////////////////////////
	//
	// Methods to build graphml based on graph
	//
	////////////////////////////////////////////////////////////////////////////
		
	public static void buildGraphmlFromGraphModule(IAdapterOutput target, Graph graph, GraphFilter filter)
	
		throws IOException
	
	{
		
		// One output file per module, named "<baseName>.graphml" by the target. The filter is used
		// without a null check here, so callers must pass one, unlike the builders below, which
		// fall back to GraphFilterDefault.
		for (Vertex vModule : graph.getVertexList(OntClass.MODULE))
		{
			String sourceName = vModule.getBaseName();
			
			PrintWriter out = target.getPrintWriter(sourceName + ".graphml");
			CallGraph callGraph = new CallGraph();
			callGraph.openGraphML(out);
					
			// The module node is written first so that every edge below has its source node
			// already in the file.
			callGraph.addNode(out, sourceName, filter.getViewMode(), GraphmlHelper.getColor(OntClass.MODULE));
			
			// Only dependent edges are drawn. An edge is dropped if its relation is excluded, its
			// target's type is excluded, or the filter rejects the module and edge pair, checked
			// in that order.
			for (Edge edge : vModule.getDependentEdges())
			{
				if (filter.getPropExcludeList().contains(edge.getEdgeType()))
				{
					continue;
				}
				  		
				Vertex vTarget = edge.getTargetVertex();

				OntClass type = vTarget.getType();
				
				if (filter.getExcludeList().contains(type))
				{		
					continue;
				}
				
				if (!filter.isAllowed(vModule, edge))
				{
					continue;
				}
		        				
				String color = GraphmlHelper.getColor(type);
	
				String targetName = vTarget.getBaseName();
	    		// A target node is written for each edge that reaches it, so a target shared by
	    		// two edges is passed to addNode twice.
	    		callGraph.addNode(out, targetName, filter.getViewMode(), color);
				// The edge label is the lowercased name of the edge type.
				callGraph.addEdge(out, sourceName, targetName, edge.getEdgeType().toString().toLowerCase());
				
			}
			
      		// Each module's writer is closed before the next module is processed, so no file stays
      		// open across iterations.
      		callGraph.closeGraphML(out);
        	out.flush();
        	out.close();
        	
		}
	}

	
	/**
	 * Writes all modules into a single "CRUD.graphml". A null filter is replaced by
	 * GraphFilterDefault.
	 */
	public static void buildOverallGraphmlFromGraphModule(IAdapterOutput target, Graph graph, GraphFilter givenFilter) throws IOException

	{
		GraphFilter filter = givenFilter;
		
		if (filter == null)

		{
			filter = new GraphFilterDefault();
		}

		PrintWriter out = target.getPrintWriter("CRUD.graphml");
		CallGraph callGraph = new CallGraph();
		callGraph.openGraphML(out);

		for (Vertex vModuleOrig : graph.getVertexList(OntClass.MODULE))

		{

			// A module with no active edges is left out entirely, including its own node.
			if (!filter.hasActiveEdges(vModuleOrig))
			
			{
				continue;
			}
	
			// The filter can draw a module as one or more substitute vertices. Each substitute
			// becomes a source node, but the edges, their exclusion checks and isAllowed all use
			// the original module.
			for (Vertex vModule : filter.getSubstitute(vModuleOrig))
			{

				String sourceName = vModule.getBaseName();
				String colorSource = GraphmlHelper.getColor(vModule.getType());
				
				callGraph.addNode(out, sourceName, filter.getViewMode(), colorSource);

				for (Edge edge : vModuleOrig.getDependentEdges())
				{
					// The target comes from the filter rather than straight from the edge, so the
					// type checks and the drawn name apply to the filtered target.
					Vertex vTarget = filter.getFilteredTarget(edge);

					if (filter.getPropExcludeList().contains(edge.getEdgeType()))
					{
						continue;
					}

					OntClass type = vTarget.getType();

					if (filter.getExcludeList().contains(type))
					{
						continue;
					}

			        if (!filter.isAllowed(vModuleOrig, edge))
			    	{
				       continue;
					}


					String color = GraphmlHelper.getColor(type);

					String targetName = vTarget.getBaseName();
					callGraph.addNode(out, targetName, filter.getViewMode(), color);
					// Unlike the per-module builder, the edge label comes from the filter instead
					// of the lowercased edge type.
					callGraph.addEdge(out, sourceName, targetName, filter.getEdgeName(edge));

				}
			}
		}
		callGraph.closeGraphML(out);
		out.flush();
		out.close();

	}

	
	////////////////////////////////////////////////////////////////////////////
	//
	// Methods to build graphml from graph
	//
	////////////////////////////////////////////////////////////////////////////
			
	public static void buildGraphmlForwardFromGraph(Graph graph, PrintWriter out, GraphFilter givenFilter)

	{
	
		// A null filter is replaced by GraphFilterDefault, so every later filter call has an
		// object.
		GraphFilter filter;
		
		if (givenFilter == null)

		{
			filter = new GraphFilterDefault();
		}

		else
		{
			filter = givenFilter;
		}

		// Builder flags from the filter. Only HIDE_EDGE_NAMES is read here, in the edge pass.
		Set <GraphBuilderStatus> gbs = filter.getGraphBuilderStatus();
		
		// Only relations in this set are drawn as edges in the final pass.
		Set<OntProperty> forwardRelations = OntProperty.getForwardEdgeTypes();
		
		// Filled by processVertex as nodes are written and read by getNameFromVertex in the edge
		// pass. Keys are vertex names and values are the labels used as node ids.
		Map<String, String> mapGraphmlNames = new HashMap<String, String>();
		
		CallGraph callGraph = new CallGraph();
		callGraph.openGraphML(out);
		// The first node is a banner with the version and date text, drawn in white in full-name
		// mode.
		callGraph.addNode("    ", out, VersionNumber.getMultilineVersionAndDate(), ViewMode.FULL_NAME, "FFFFFF");

		
		// Incremented once for each non-cluster vertex processed, whether or not it passes the
		// filter. It is not read afterwards in this method.
		ContentContainer <Integer> counter = new ContentContainer<Integer>(0);

		Iterator<Vertex> iter = graph.getIterator();
        
        // First pass: vertices that belong to a cluster are skipped here, because the cluster walk
        // writes them inside their group.
        while (iter.hasNext() == true)

    	{
    		Vertex vertex = iter.next();
    		
    		if (vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER))
    		{
    			continue;
    		}
    		
    		processVertex("", out, filter, mapGraphmlNames, callGraph, counter, vertex);
    	
    	}
     
        //
        // Check for clusters
        //
        
        Set<Vertex> visited = new HashSet<Vertex>();
        // Only clusters that no other cluster contains start a walk; nested ones are reached
        // through their parents' CONTAINS edges.
        for (Vertex vertex : graph.getVertexList(OntClass.CLUSTER))
        {
        	if (vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER))
        	{
        		continue;
        	}
        	walkClusters("", out, filter, mapGraphmlNames, callGraph, counter, vertex, visited, null);
        }
        // Clusters held only by a containment cycle, which no uncontained cluster reaches
        for (Vertex vertex : graph.getVertexList(OntClass.CLUSTER))
        {
        	walkClusters("", out, filter, mapGraphmlNames, callGraph, counter, vertex, visited, null);
        }

        //
    	// Process edges
    	//
        
        Iterator<Vertex> nodeIter = graph.getIterator();
    
        while (nodeIter.hasNext() == true)

    	{
    		Vertex vertex = nodeIter.next();
    		
    		// Clusters never get a label in mapGraphmlNames, so no edge is drawn from them.
    		if (vertex.getType() == OntClass.CLUSTER)
    		{
    			continue;
    		}
    		
    		// Null when the vertex was never written, for example when its type is excluded or
    		// missing from a non-empty include list. Such edges are dropped by the null check
    		// below.
    		String sourceId = getNameFromVertex(mapGraphmlNames, vertex);
    		
    		OntClass type = vertex.getType();
			if (filter.getExcludeList().contains(type))
			{		
				continue;
			}

			for (Edge edge : vertex.getEdges())

    		{
				OntProperty relation = edge.getEdgeType();
				if (filter.getPropExcludeList().contains(relation))
				{
					continue;
				}
   	
				if (forwardRelations.contains(relation))

				{
				
					String nameEdge = null;
					
					// With HIDE_EDGE_NAMES set, edges carry an empty label instead of the relation
					// name.
					if (gbs.contains(GraphBuilderStatus.HIDE_EDGE_NAMES))
					{
						nameEdge = "";
					}
					else
					{
						nameEdge = OntProperty.getName(relation);
					}
					
					OntClass targetType = edge.getTargetType();
					
					if (filter.getExcludeList().contains(targetType))
					{
						continue;
					}
	
					String targetId = getNameFromVertex(mapGraphmlNames, edge.getTargetVertex()); 
					
					// Both endpoints must have been written as nodes. An edge to a cluster, or to
					// a filtered-out vertex, has no id and is skipped.
					if (sourceId != null && targetId != null)
					{
						// The edge takes the color of its target's type, prefixed with "#".
						callGraph.addEdge(out, sourceId, targetId, nameEdge, "#" + GraphmlHelper.getColor(targetType), "1.0");
					}
				}
    		}
    	}
    	
    	// The caller's writer is flushed and closed here, so the caller must not write to it after
    	// this call.
    	callGraph.closeGraphML(out);
    	out.flush();
    	out.close();
    	

	}
	
	
	/**
	 * The same passes as buildGraphmlForwardFromGraph, except that vertices found as keys in
	 * mapColorSpecificVertex are filled with their mapped color. A null map means none, and every
	 * vertex gets its type color.
	 */
	public static void buildGraphmlForwardFromGraphWithCustomizedColor(Graph graph, PrintWriter out, GraphFilter givenFilter, Map<Vertex, String> mapColorSpecificVertex)

	{
	
		GraphFilter filter;
		
		if (givenFilter == null)

		{
			filter = new GraphFilterDefault();
		}

		else
		{
			filter = givenFilter;
		}

		Set <GraphBuilderStatus> gbs = filter.getGraphBuilderStatus();
		
		Set<OntProperty> forwardRelations = OntProperty.getForwardEdgeTypes();
		
		Map<String, String> mapGraphmlNames = new HashMap<String, String>();
		
		CallGraph callGraph = new CallGraph();
		callGraph.openGraphML(out);
		callGraph.addNode("    ", out, VersionNumber.getMultilineVersionAndDate(), ViewMode.FULL_NAME, "FFFFFF");

		
		ContentContainer <Integer> counter = new ContentContainer<Integer>(0);

		Iterator<Vertex> iter = graph.getIterator();
        
        while (iter.hasNext() == true)

    	{
    		Vertex vertex = iter.next();
    		
    		if (vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER))
    		{
    			continue;
    		}
    		
    		// A vertex mapped to a null or empty color still falls back to its type color inside
    		// processVertexWithColor.
    		if (mapColorSpecificVertex != null && mapColorSpecificVertex.containsKey(vertex))
    		{
    			String customColor = mapColorSpecificVertex.get(vertex);
    			processVertexWithColor("", out, filter, mapGraphmlNames, callGraph, counter, vertex, customColor);
    		}
    		else{
    			processVertex("", out, filter, mapGraphmlNames, callGraph, counter, vertex);
    		}
    	
    	}
     
        //
        // Check for clusters
        //
        
        Set<Vertex> visited = new HashSet<Vertex>();
        for (Vertex vertex : graph.getVertexList(OntClass.CLUSTER))
        {
        	if (vertex.hasEdge(OntProperty.CONTAINED_BY, OntClass.CLUSTER))
        	{
        		continue;
        	}
        	// The color map is passed down so that vertices inside cluster groups can also get
        	// their custom color.
        	walkClusters("", out, filter, mapGraphmlNames, callGraph, counter, vertex, visited, mapColorSpecificVertex);
        }
        // Clusters held only by a containment cycle, which no uncontained cluster reaches
        for (Vertex vertex : graph.getVertexList(OntClass.CLUSTER))
        {
        	walkClusters("", out, filter, mapGraphmlNames, callGraph, counter, vertex, visited, mapColorSpecificVertex);
        }

        //
    	// Process edges
    	//
        
        Iterator<Vertex> nodeIter = graph.getIterator();
    
        while (nodeIter.hasNext() == true)

    	{
    		Vertex vertex = nodeIter.next();
    		
    		if (vertex.getType() == OntClass.CLUSTER)
    		{
    			continue;
    		}
    		
    		String sourceId = getNameFromVertex(mapGraphmlNames, vertex);
    		
    		OntClass type = vertex.getType();
			if (filter.getExcludeList().contains(type))
			{		
				continue;
			}

			for (Edge edge : vertex.getEdges())

    		{
				OntProperty relation = edge.getEdgeType();
				if (filter.getPropExcludeList().contains(relation))
				{
					continue;
				}
   	
				if (forwardRelations.contains(relation))

				{
				
					String nameEdge = null;
					
					if (gbs.contains(GraphBuilderStatus.HIDE_EDGE_NAMES))
					{
						nameEdge = "";
					}
					else
					{
						nameEdge = OntProperty.getName(relation);
					}
					
					OntClass targetType = edge.getTargetType();
					
					if (filter.getExcludeList().contains(targetType))
					{
						continue;
					}
	
					String targetId = getNameFromVertex(mapGraphmlNames, edge.getTargetVertex()); 
					
					if (sourceId != null && targetId != null)
					{
						callGraph.addEdge(out, sourceId, targetId, nameEdge, "#" + GraphmlHelper.getColor(targetType), "1.0");
					}
				}
    		}
    	}
    	
    	callGraph.closeGraphML(out);
    	out.flush();
    	out.close();
    	

	}
	
	
	/**
	 * Writes one cluster as a group, containing its nested clusters and its member vertices. The
	 * visited set, shared by the walks of one file, writes each cluster once and stops a CONTAINS
	 * cycle. Only member vertices get deeper indentation; nested groups keep the parent's indent.
	 * Members that are keys of mapColorSpecificVertex (null for none) are filled with their mapped
	 * color.
	 */
	private static void walkClusters(String indent, PrintWriter out, GraphFilter filter, Map<String, String> mapGraphmlNames, CallGraph callGraph, ContentContainer <Integer> counter, Vertex vertex, Set<Vertex> visited, Map<Vertex, String> mapColorSpecificVertex)
	
	{
		
		if (visited.contains(vertex))
		{
			return;
		}
		
		visited.add(vertex);
		
		String name = vertex.getName();
		
		// The group is labeled with the cluster's name in BASE_NAME mode, whatever the filter's
		// view mode is.
		callGraph.openGroup(indent, out, name, ViewMode.BASE_NAME);
	
		// Only CONTAINS edges decide group membership; other relations of the cluster do not nest
		// anything.
		for (Edge edge : vertex.getEdges(OntProperty.CONTAINS))
		{
			
			Vertex target = edge.getTargetVertex();
			
			//			
			// Nested cluster
			//
			
			if (target.getType() == OntClass.CLUSTER)
			{
				// The nested group is opened and closed before this group's closeGroup below,
				// which nests it in the XML. A cluster already visited elsewhere is not written
				// again here.
				walkClusters(indent, out, filter, mapGraphmlNames, callGraph, counter, target, visited, mapColorSpecificVertex);
			}
			
			//
			// Contained vertexes
			//
			
			else if (mapColorSpecificVertex != null && mapColorSpecificVertex.containsKey(target))
			{
				processVertexWithColor(indent + "      ", out, filter, mapGraphmlNames, callGraph, counter, target, mapColorSpecificVertex.get(target));
			}
			else
			{
				processVertex(indent + "      ", out, filter, mapGraphmlNames, callGraph, counter, target);
			}
		}
		
		callGraph.closeGroup(indent, out);
	}
	
	/**
	 * Writes one node like processVertex, but with customColor as the base fill.
	 */
	private static void processVertexWithColor(String indent, PrintWriter out, GraphFilter filter, Map<String, String> mapGraphmlNames, CallGraph callGraph, ContentContainer <Integer> counter, Vertex vertex, String customColor)
			
	{
	
		// Clusters are never drawn as nodes; walkClusters writes them as groups.
		if (vertex.getType() == OntClass.CLUSTER)
		{
			return;
		}

		// Counted before the include and exclude checks, so filtered-out vertices are counted too.
		counter.increment();

		String name = vertex.getName();

        String color;

		OntClass type = vertex.getType();
		
		// A null or empty custom color falls back to the type color. An ASSEMBLY with a known
		// STATE still uses its state color, even when a custom color is given.
		color = customColor;
		if(customColor == null || customColor.isEmpty()){
			color = GraphmlHelper.getColor(type);
		}
		
		// An empty include list admits every type. The exclude list is checked after it, so a type
		// on both lists is not written.
		if (filter.getIncludeList().isEmpty() || filter.getIncludeList().contains(type))

		{
			if (filter.getExcludeList().contains(type))
			{
				return;
			}
			
			// Logic vertices become diamonds. The label is the TEXT property; if that is missing,
			// the resolved "logic-model" tree; if that is missing too, the base name.
			if (type == OntClass.COMPUTATIONALLOGIC)
			{
				String resolve = vertex.getProperty(VertexProperty.TEXT);

				if (resolve == null)

				{
				
					ASTElement elem = vertex.getXMLDescription("logic-model");
				
					if (elem != null)
					{
						resolve = elem.resolveBinaryTree(filter.getTreeResolverConfig());
					}
					
					else
					{
						resolve = vertex.getBaseName();
					}

					
				}
		
				String nodedName; 
				

				// If the filter asks for it, formatConditional splits the expression onto lines at
				// " AND " and " OR ".
				if (filter.isFormatConditional())
				{
					nodedName = formatConditional(resolve);
				}
				
				else
				{
					nodedName = resolve;
				}

				// The label is stored before the node is written, and the edge pass finds this
				// node through the same vertex-name key.
				mapGraphmlNames.put(name, nodedName);
			
				callGraph.addDiamondNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.DATACONTAINER)
			{
				// Every branch below stores the filter's display name for the vertex. The branches
				// differ only in view mode and color.
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
	
			else if (type == OntClass.CONTAINER)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color); 
			}

			else if (type == OntClass.COMPUTATIONALDIRECTIVE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.COMPOUNDTYPE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.TRANSFERPOINT)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.VALUE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.VARIABLE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.ASSEMBLY)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				
				// A STATE value chooses a fixed fill: "red" gives "ff0000", "orange" "ff9900",
				// "yellow" "ffff00", "missing" "cc99ff". Any other state, or no STATE at all, uses
				// the base color.
				if (vertex.hasProperty(VertexProperty.STATE))
				
				{
					String state = vertex.getProperty(VertexProperty.STATE);
					
					if (state.equals("red"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ff0000"); 
					}

					else if (state.equals("orange"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ff9900");
					}

					else if (state.equals("yellow"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ffff00");
					}

					else if (state.equals("missing"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "cc99ff"); 
					}
										
					else
					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
					}
					
				}
				
				else
				{
					callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
				}

			}

			else if (type == OntClass.RESOURCE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				// RESOURCE, CLASS and INTERFACE nodes are always drawn in BASE_NAME mode and
				// ignore the filter's view mode.
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}			

			else if (type == OntClass.BUSINESSOBJECT)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.MODULE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				
				String tag = vertex.getProperty(VertexProperty.TAG);
				
				String moduleColor;
				
				if (tag != null && tag.equals("source"))
				
				{
					moduleColor = color;
				}

				else
				{
					moduleColor = color;
				}
							
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), moduleColor);
			}

			else if (type == OntClass.BUSINESSRULE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.TRANSFERTARGET)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.CLASS)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}
						
			else if (type == OntClass.INTERFACE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}
						
			else if (type == OntClass.FIELD)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.STEP)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}			
			
			else if (type == OntClass.BLOCK)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}			
			
			else 	
			{
				// Any type not listed above is written with its display name and base color.
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		}
	}
	
	/**
	 * Writes one non-cluster vertex as a node and records its label. The checks, counting and
	 * per-type branches match processVertexWithColor, with the type color always as the base.
	 */
	private static void processVertex(String indent, PrintWriter out, GraphFilter filter, Map<String, String> mapGraphmlNames, CallGraph callGraph, ContentContainer <Integer> counter, Vertex vertex)
			
	{
	
		if (vertex.getType() == OntClass.CLUSTER)
		{
			return;
		}

		counter.increment();

		String name = vertex.getName();

        String color;

		OntClass type = vertex.getType();
		
		// The base fill depends only on the vertex type; ASSEMBLY states below can replace it.
		color = GraphmlHelper.getColor(type);
		
		if (filter.getIncludeList().isEmpty() || filter.getIncludeList().contains(type))

		{
			if (filter.getExcludeList().contains(type))
			{
				return;
			}
			
			// Same label rule as in processVertexWithColor: TEXT, then the resolved "logic-model"
			// tree, then the base name.
			if (type == OntClass.COMPUTATIONALLOGIC)
			{
				String resolve = vertex.getProperty(VertexProperty.TEXT);

				if (resolve == null)

				{
				
					ASTElement elem = vertex.getXMLDescription("logic-model");
				
					if (elem != null)
					{
						resolve = elem.resolveBinaryTree(filter.getTreeResolverConfig());
					}
					
					else
					{
						resolve = vertex.getBaseName();
					}

					
				}
		
				String nodedName; 
				

				if (filter.isFormatConditional())
				{
					nodedName = formatConditional(resolve);
				}
				
				else
				{
					nodedName = resolve;
				}

				mapGraphmlNames.put(name, nodedName);
			
				callGraph.addDiamondNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.DATACONTAINER)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
	
			else if (type == OntClass.CONTAINER)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color); 
			}

			else if (type == OntClass.COMPUTATIONALDIRECTIVE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.COMPOUNDTYPE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.TRANSFERPOINT)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.VALUE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.VARIABLE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.ASSEMBLY)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				
				// Same state-to-color table as in processVertexWithColor.
				if (vertex.hasProperty(VertexProperty.STATE))
				
				{
					String state = vertex.getProperty(VertexProperty.STATE);
					
					if (state.equals("red"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ff0000"); 
					}

					else if (state.equals("orange"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ff9900");
					}

					else if (state.equals("yellow"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "ffff00");
					}

					else if (state.equals("missing"))

					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), "cc99ff"); 
					}
										
					else
					{
						callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
					}
					
				}
				
				else
				{
					callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
				}

			}

			else if (type == OntClass.RESOURCE)
			{
				// Fixed BASE_NAME mode here as well, for RESOURCE, CLASS and INTERFACE.
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}			

			else if (type == OntClass.BUSINESSOBJECT)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.MODULE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				
				String tag = vertex.getProperty(VertexProperty.TAG);
				
				String moduleColor;
				
				if (tag != null && tag.equals("source"))
				
				{
					moduleColor = color;
				}

				else
				{
					moduleColor = color;
				}
							
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), moduleColor);
			}

			else if (type == OntClass.BUSINESSRULE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		
			else if (type == OntClass.TRANSFERTARGET)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}

			else if (type == OntClass.CLASS)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}
						
			else if (type == OntClass.INTERFACE)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), ViewMode.BASE_NAME, color);
			}
						
			else if (type == OntClass.FIELD)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
			
			else if (type == OntClass.STEP)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}			
			
			else if (type == OntClass.BLOCK)
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}			
			
			else 	
			{
				mapGraphmlNames.put(name, filter.getDisplayName(vertex));
				callGraph.addNode(indent, out, mapGraphmlNames.get(name), filter.getViewMode(), color);
			}
		}
	}

	/**
	 * Returns the display label recorded when the node was written. If none was recorded, it
	 * returns null.
	 */
	private static String getNameFromVertex(Map<String, String> mapGraphmlNames, Vertex vertex)
	
	{	
		// The lookup uses the vertex's full name, which is the key processVertex stores under.
		String name = mapGraphmlNames.get(vertex.getName()); 
		
		if (name != null)
		{
			return(name);
		}
		
		return(null);
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
    // CICS logic
	//
	////////////////////////////////////////////////////////////////////////////

	
	private void processComputationalLogic(Vertex vertexLogic, Set<String> processed, List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions)
	
	{

		// The logic tree is read as JSON from the LOGIC property. With none, or an empty string,
		// no segment is added.
		String json = vertexLogic.getPropertyAsJson(VertexProperty.LOGIC);

		if (json == null || json.isEmpty())

		{
			return;
		}

		Gson gson = new GsonBuilder().create();
		
		try
		
		{
			// A parse failure, or any exception during the walk below, is logged with the JSON
			// text and goes no further. A segment added before the failure stays in the list.
			ConditionalTree rootConditionalTree = (ConditionalTree) gson.fromJson(json, ConditionalTree.class);	
	
			// The new segment is linked to its parent and added to the list the caller passed in,
			// such as a parent's true or false branch.
			LogicSegment computationalLogicSegment = new LogicSegment(rootConditionalTree, paretLogicSegmment);
			logicSegmmentList.add(computationalLogicSegment);

			// addLogicCell walks the true and false successors of vertexLogic, not of the child
			// tree. After the first child, the processed set makes the repeated walks return at
			// once.
			for (ConditionalTree conditionalTree : rootConditionalTree.getChildren())
			{
				addLogicCell(conditionalTree, vertexLogic, processed, computationalLogicSegment, cicsTransactions);
			}
		}
		
		catch (Exception e)
		{
			CoreLogger.error("Invalid JSON : " + json);
		}

	}

	
	private void processService(Vertex vertexLogic, Set<String> processed, List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions)
	
	{
		
		// The transaction is looked up by the service vertex's base name. A service adds one
		// segment, and the walk does not continue beyond it.
		CicsTransaction cicsTransaction = cicsTransactions.findTransaction(vertexLogic.getBaseName());
		FunctionalComponent functionalComponent = new FunctionalComponent(cicsTransaction);

		LogicSegment computationalLogicSegment = new LogicSegment(functionalComponent, paretLogicSegmment);
		logicSegmmentList.add(computationalLogicSegment);
		
	}

	private void addLogicCell(ConditionalTree conditionalTree, Vertex vertexLogic, Set<String> processed, LogicSegment logicSegmmentSegment, CicsTransactions cicsTransactions)
	
	{
		// The true successor fills the segment's true branch and the false successor fills its
		// false branch, each with this segment as parent.
		walkLogic(vertexLogic.getFirstVertex(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE), processed, logicSegmmentSegment.getTrueBranch(), logicSegmmentSegment, cicsTransactions); 
		walkLogic(vertexLogic.getFirstVertex(OntProperty.NEXT_IN_SEQUENCE_IF_FALSE), processed, logicSegmmentSegment.getFalseBranch(), logicSegmmentSegment, cicsTransactions); 
		
	}

	private void walkLogic(Vertex vertex, Set<String> processed, List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions)
	
	{
	
		// A null successor ends a branch. The processed set, keyed by vertex name, stops a second
		// visit, which also breaks cycles in sequence edges.
		if (vertex == null || processed.contains(vertex.getName()))
		
		{
			return;
		}

		processed.add(vertex.getName());

		Set<Edge> edges = vertex.getEdgeSet();

		for (Edge edge : edges)

		{
			OntProperty relation = edge.getEdgeType();
			
			// Backward and upward relations are skipped so that the walk only moves forward
			// through the sequence and into callees.
			if (relation == OntProperty.PREV_IN_SEQUENCE_IF_TRUE ||
					relation == OntProperty.PREV_IN_SEQUENCE_IF_FALSE ||
					relation == OntProperty.CALLED_BY ||
					relation == OntProperty.CONTAINED_BY)

			{
				continue;
			}

			Vertex target = edge.getTargetVertex();

			//
			// Process transfertarget
			//

			if (target.getType() == OntClass.TRANSFERTARGET)

			{
				// Transfer targets and directives add no segment. The walk passes through them and
				// adds what follows to the same list and parent.
				walkLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
				continue;
			}

			//
			// Process computational directive
			//

			if (target.getType() == OntClass.COMPUTATIONALDIRECTIVE)

			{
				walkLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
				continue;
			}

			//
			// Process computational logic
			//

			if (target.getType() == OntClass.COMPUTATIONALLOGIC)

			{
				// A logic vertex starts a new segment with its own true and false branches,
				// instead of being walked through.
				processComputationalLogic(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);

				continue;
			}
			
			
			//
			// Process Service
			//

			if (target.getType() == OntClass.SERVICE)

			{
				processService(target, processed, logicSegmmentList, paretLogicSegmment, cicsTransactions);
			}

		}

	}
	     
    ////////////////////////////////////////////////////////////////////////////
	//
    // Save graph methods
    //
	////////////////////////////////////////////////////////////////////////////

	public static void saveGraph(Graph graph, String pathGraphml) throws Exception
	
	{
		// The RDF output path is worked out from the GraphML path before either file is opened.
		File fileGraphml = new File(pathGraphml);
		
		// Every "graphml" in the path is replaced, directory names included. Example:
		// "graphml/a.graphml" becomes "rdf/a.rdf". A path without "graphml" gets ".rdf" appended.
		String pathRdf = pathGraphml.contains("graphml") ? pathGraphml.replace("graphml", "rdf") : pathGraphml + ".rdf";
		File fileRdf = new File(pathRdf);
				
		// Parent folders are created for both outputs, since the RDF path can point to a different
		// directory.
		FileUtilities.confirmParentFolderExists(fileGraphml);
		FileUtilities.confirmParentFolderExists(fileRdf);
		
		// The PrintWriter constructor creates or truncates the file and throws
		// FileNotFoundException if it cannot be opened.
		PrintWriter outGraphml = new PrintWriter(pathGraphml);
		PrintWriter outRdf = new PrintWriter(fileRdf);
		
		// A default filter in BASE_NAME mode, so node labels are base names.
		GraphFilter filter = new GraphFilterDefault();
		filter.setViewMode(ViewMode.BASE_NAME);
		
		// buildGraphmlForwardFromGraph flushes and closes outGraphml itself, so the flush and
		// close below leave that file unchanged.
		GraphmlUtils.buildGraphmlForwardFromGraph(graph, outGraphml, filter);
		// The RDF form is written by the graph itself, into its own writer, which is flushed and
		// closed below.
		graph.toRDF(outRdf);
	
     	outGraphml.flush();
     	outGraphml.close();
     	
     	outRdf.flush();
     	outRdf.close();
		
	}
}
