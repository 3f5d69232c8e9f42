/*
 * Builds a dependency matrix between all SYSTEMINFORMATION vertices of a graph, and a pruned
 * dependency subgraph for each start vertex it traces. buildMatrix lists the systems and traces
 * each one. Each trace runs a VertexWalker whose anonymous selector chooses edges by vertex type.
 * Each walked triple sets a matrix cell when its target is a listed system, and adds to the shared
 * _combinedVertexField and _dependencyList, which grow across every call on the instance. The
 * per-vertex graph is then reduced by repeated remove, collapse and cluster passes and written as
 * RDF, with its module names written as a text file.
 */
package com.midadex.framework.vertex.analysis;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.DependencyDirection;
import com.midadex.framework.enumeration.DependencyScope;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.TrackingLogger;
import com.midadex.framework.utilities.OntologyUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.content.HierarchicalCSVExporter;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class SubsystemDependencyMatrixBuilder extends DependencyMatrixBuilder
{
	/**
	 * Base names compared with BUSINESSMEDIATOR names; filterSelection matches them ignoring case,
	 * while the triple loop in traceFromSingleVertex matches them with matchByName.
	 */
	private static final String [] _GK_EXCLUDED = {"TECHNISCH","TBD", "Bank","OM"};
	private final Graph _graph;
	private final PrintWriter _outMatrix;
	private final PrintWriter _outList;
	private final PrintWriter _outRdf;
	/**
	 * Holds the source and target of every triple walked by any trace on this instance; it is
	 * never cleared, so getDependencyList reflects all earlier calls.
	 */
	private final VertexSet _dependencyList = new VertexSet();
	private final StringBuffer _outLog = new StringBuffer();
	/**
	 * Gets one USES edge from a row system to a column system for each matrix cell set;
	 * buildMatrix writes it to list-combined.rdf only after all rows are traced.
	 */
	private final Graph _combinedVertexField;
	private final PrintWriter _outRdfCombined;
	
	public String getOutLog() {
		return _outLog.toString();
	}
	
	/**
	 * Opens the writers through the superclass: a default one for the matrix, and list.csv,
	 * list.rdf and list-combined.rdf for the outputs of buildMatrix.
	 */
	public SubsystemDependencyMatrixBuilder(Graph graph,IAdapterOutput target, TrackingLogger logger) throws IOException
	{
		super(target,logger);
		_graph = graph;
		_outMatrix = getPrintWriter();
		_outList = getPrintWriter("list.csv");
		_outRdf = getPrintWriter("list.rdf");
		_outRdfCombined = getPrintWriter("list-combined.rdf");
		_combinedVertexField = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "combined");
	}

	public Graph calculateDependencies(String name) throws IOException, ClassNotFoundException
	{
		return calculateDependencies(name,new StringBuffer(),DependencyDirection.FORWARD, DependencyScope.PROCESS);
	}
	public Graph calculateDependencies(String name,StringBuffer sb) throws IOException, ClassNotFoundException
	{
		return calculateDependencies(name,sb,DependencyDirection.FORWARD, DependencyScope.PROCESS);
	}
	
	public Graph calculateDependencies(String name,StringBuffer sb,DependencyDirection direction) throws IOException, ClassNotFoundException
	{
		return calculateDependencies(name,sb,direction,DependencyScope.PROCESS);
	}
	
	/**
	 * An unknown name returns an empty graph without walking; otherwise the result is the reduced
	 * per-vertex graph built by traceFromSingleVertex, not graphFieldResult.
	 */
	public Graph calculateDependencies(String name,StringBuffer sb,DependencyDirection direction, DependencyScope scope) throws IOException, ClassNotFoundException
	{
		CoreLogger.println("traceFromSingleVertex/"+name);
		Graph graphFieldResult = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, getClass().getName());
		Vertex vertexStart = _graph.findVertex(name);
		if(vertexStart==null)
		{
			return graphFieldResult;
		}
		return traceFromSingleVertex(graphFieldResult,vertexStart,direction,scope);
	}
	
	/**
	 * Traces every system first, because the matrix, the CSV export and both RDF files are all
	 * read from what that pass fills in. RDF failures are logged and swallowed, while IOException
	 * from the earlier steps propagates.
	 */
	public void buildMatrix(OntClass [] occList) throws IOException, ClassNotFoundException
	{
		Vector<Vertex> list = new Vector<Vertex>();
		Graph graphFieldResult = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, getClass().getName());
		Matrix matrix = buildMatrix(list,graphFieldResult);
		
		matrix.showMatrix(list,list,_outMatrix);
		HierarchicalCSVExporter transformer = new HierarchicalCSVExporter(graphFieldResult,_outList,occList);
		transformer.expot();
		try {
			graphFieldResult.toRDF(_outRdf);
			_combinedVertexField.toRDF(_outRdfCombined);
		}
		catch(Exception e)
		{
			CoreLogger.captureException(e);
		}
	}
	
	/**
	 * Fills list in iterator order, so row i and column i of the matrix both mean list.get(i);
	 * every row is traced FORWARD with PROCESS scope.
	 */
	private Matrix buildMatrix(Vector<Vertex> list, Graph graphFieldResult) throws IOException, ClassNotFoundException
	{
		Iterator<Vertex> iter = _graph.getIterator(OntClass.SYSTEMINFORMATION);
		while(iter.hasNext())
		{
			Vertex vertexStart = iter.next();
			list.add(vertexStart);
		}
		
		int size = list.size();
		// A square matrix over the systems, e.g. 3 systems give a 3x3 matrix.
		Matrix matrix = new Matrix(size,size);
		
		int row = 0;
		for(Vertex vertexStart : list)
		{
			traceFromSingleVertex(list,graphFieldResult,size,matrix,row,vertexStart,DependencyDirection.FORWARD,DependencyScope.PROCESS);
			row ++;
		}
		
		return matrix;
	}
	
	/**
	 * Passes size 0, row 1 and a 1x1 matrix, so the guard row<getSize1() (1<1) is false: no cell
	 * or combined edge is set, and the matrix-logging loop does nothing.
	 */
	private Graph traceFromSingleVertex(Graph graphFieldResult, Vertex vertexStart, DependencyDirection direction, DependencyScope scope) throws IOException, ClassNotFoundException
	{
		CoreLogger.println("traceFromSingleVertex/vertexStart='"+vertexStart);
		Vector<Vertex> list = new Vector<Vertex>();
		list.add(vertexStart);
		return traceFromSingleVertex(list,graphFieldResult,0,new Matrix(1,1),1,vertexStart,direction,scope);
	}
	
	/**
	 * Walks from vertexStart and records each triple in graphFieldResult, in row of matrix and in
	 * the per-vertex graph; list supplies the column index of each reached system.
	 */
	private Graph traceFromSingleVertex(Vector<Vertex> list, Graph graphFieldResult, int size, 	Matrix matrix, int row,  Vertex vertexStart, DependencyDirection direction, DependencyScope scope) throws IOException, ClassNotFoundException
	{
		Graph graphFieldResultSingle = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, vertexStart.getBaseName());
		Set<String> moduleList = new HashSet<String>();

		// setStack does nothing and setWalkerStatus returns CONTINUE for every vertex, so which
		// vertices are reached depends only on the edges getRelatonships returns.
		VertexWalker walker = new VertexWalker(new AbstractVertexWalkSelector()
		{
			@Override
			public void setStack(WalkerContent stackWrapper) 
			{
				
			}

			@Override
			public VertexWalkerStatus setWalkerStatus(Vertex vertex) 
			{
				VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
				
				if(vertex!=vertexStart && vertex.getType()==OntClass.SYSTEMINFORMATION)
				{
				}
				return result;
			}

			// Start-vertex edges are added first by the start's type, then edges by the current
			// vertex's own type, which also applies to the start vertex.
			@Override
			public Edge[] getRelatonships(Vertex vertexCurrent) throws ClassNotFoundException, IOException 
			{
				Vector<Edge> list = new Vector<Edge>();
				
				// Only USES and CALLS go through adjustDirection with the walk direction; the CRUD
				// properties and their By forms are used unchanged.
				OntProperty uses = OntologyUtilities.adjustDirection(OntProperty.USES, direction);
				OntProperty calls = OntologyUtilities.adjustDirection(OntProperty.CALLS, direction);
				OntProperty create = OntProperty.CREATE;
				OntProperty read = OntProperty.READ;
				OntProperty update = OntProperty.UPDATE;
				OntProperty delete = OntProperty.DELETE;
				OntProperty createdBy = OntProperty.CREATED_BY;
				OntProperty readBy = OntProperty.READ_BY;
				OntProperty updatedBy = OntProperty.UPDATED_BY;
				OntProperty deletedBy = OntProperty.DELETED_BY;

				if(vertexCurrent.equivalentTo(vertexStart))
				{
					if(vertexCurrent.getType()==OntClass.SYSTEMINFORMATION)
					{
						for(Edge edge : vertexCurrent.getEdges(uses, OntClass.MODULE))
						{
							list.add(edge);
						}
					}
					else if(vertexCurrent.getType()==OntClass.BUSINESSOBJECT)
					{
						for(Edge edge : vertexCurrent.getEdges(uses, OntClass.MODULE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(OntProperty.EXECUTES, OntClass.MODULE))
						{
							list.add(edge);
						}
					}
					else if(vertexCurrent.getType()==OntClass.DESIGNMODEL)
					{
						for(Edge edge : vertexCurrent.getEdges(OntProperty.REFERENCES, OntClass.BUSINESSSERVICE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(OntProperty.REFERENCES, OntClass.BUSINESSRULE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(OntProperty.REFERENCES, OntClass.COMPONENT))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(OntProperty.REFERENCES, OntClass.BUSINESSOBJECT))
						{
							list.add(edge);
						}
					}
				}
				// Past the start vertex, each type follows one kind of step: service to rule, rule
				// to component and component to business object by EXECUTES, then business object
				// to module.
				if(vertexCurrent.getType()==OntClass.BUSINESSSERVICE)
				{
					for(Edge edge : vertexCurrent.getEdges(OntProperty.EXECUTES, OntClass.BUSINESSRULE))
					{
						list.add(edge);
					}
				}
				else  if(vertexCurrent.getType()==OntClass.BUSINESSRULE)
				{
					for(Edge edge : vertexCurrent.getEdges(OntProperty.EXECUTES, OntClass.COMPONENT))
					{
						list.add(edge);
					}
				}
				else  if(vertexCurrent.getType()==OntClass.COMPONENT)
				{
					for(Edge edge : vertexCurrent.getEdges(OntProperty.EXECUTES, OntClass.BUSINESSOBJECT))
					{
						list.add(edge);
					}
				}
				else if(vertexCurrent.getType()==OntClass.BUSINESSOBJECT)
				{
					for(Edge edge : vertexCurrent.getEdges(uses, OntClass.MODULE))
					{
						list.add(edge);
					}
					for(Edge edge : vertexCurrent.getEdges(OntProperty.EXECUTES, OntClass.MODULE))
					{
						list.add(edge);
					}
				}
				else if(vertexCurrent.getType()==OntClass.COMPOUNDTYPE)
				{
					for(Edge edge : vertexCurrent.getEdges(uses, OntClass.BUSINESSMEDIATOR))
					{
						list.add(edge);
					}
					if(direction==DependencyDirection.REVERSE)
					{
						for(Edge edge : vertexCurrent.getEdges(createdBy, OntClass.MODULE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(readBy, OntClass.MODULE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(updatedBy, OntClass.MODULE))
						{
							list.add(edge);
						}
						for(Edge edge : vertexCurrent.getEdges(deletedBy, OntClass.MODULE))
						{
							list.add(edge);
						}
					}
				}
				else if(vertexCurrent.getType()==OntClass.MODULE)
				{
					// Systems that use this module are followed, except the start vertex itself,
					// compared by reference.
					for(Edge edge : vertexCurrent.getEdges(OntProperty.USED_BY,OntClass.SYSTEMINFORMATION))
					{
						if(edge.getTargetVertex()!=vertexStart)
						{
							list.add(edge);
						}
					}
					for(Edge edge : vertexCurrent.getEdgeList(OntProperty.CREATE,OntProperty.READ, OntProperty.UPDATE,OntProperty.DELETE))
					{
						// Keeps a CRUD edge when its target is not the start and either the start
						// is a COMPOUNDTYPE or the target is not. From a system start, a module's
						// READ edge to a COMPOUNDTYPE is dropped here and reconsidered by
						// filterDataAccess.
						if(edge.getTargetVertex()!=vertexStart && (vertexStart.getType()==OntClass.COMPOUNDTYPE || edge.getTargetVertex().getType()!=OntClass.COMPOUNDTYPE))
						{
							list.add(edge);
						}
					}
					for(Edge edge : vertexCurrent.getEdges(OntProperty.USED_BY,OntClass.BUSINESSOBJECT))
					{
						list.add(edge);
					}
					for(Edge edge : vertexCurrent.getEdges(calls,OntClass.MODULE))
					{
						list.add(edge);
					}
					// Unless the start is a COMPOUNDTYPE, CRUD edges to compound types come back
					// only through filterSelection.
					if(vertexStart.getType()!=OntClass.COMPOUNDTYPE)
					{
						filterDataAccess(vertexCurrent, list, create);
						filterDataAccess(vertexCurrent, list, read);
						filterDataAccess(vertexCurrent, list, update);
						filterDataAccess(vertexCurrent, list, delete);
					}
					
				}
				return list.toArray(new Edge[0]);
			}
			private void filterDataAccess(Vertex vertexCurrent, Vector<Edge> list, OntProperty prop) 
			{
				for(Edge edge : vertexCurrent.getEdges(prop, OntClass.COMPOUNDTYPE))
				{
					filterSelection(list, edge);
				}
			}
			
			// Adds the edge only when the compound type uses a BUSINESSMEDIATOR whose name matches
			// no _GK_EXCLUDED entry; a compound type with no mediator is never added.
			private void filterSelection(Vector<Edge> list, Edge edge) 
			{
				Vertex businessCompnent = edge.getTargetVertex().getFirstVertex(OntProperty.USES,OntClass.BUSINESSMEDIATOR);
				if(businessCompnent!=null)
				{
					if(!StringUtilities.matchByNameIgnoreCase(businessCompnent.getBaseName(), _GK_EXCLUDED))
					{
						list.add(edge);
					}
				}
			}
		}, vertexStart);
		
		// Every triple reaches _dependencyList and graphFieldResult; only triples whose target is
		// not an excluded mediator reach the per-vertex graph, the module set and the matrix.
		for(VertexTriple triple : walker.getTriples())
		{
			CoreLogger.println("VertexTriple:"+triple);
			_dependencyList.add(triple.getSourceVertex());
			_dependencyList.add(triple.getTargetVertex());
			Vertex vertexTarget = buildResultGraph(graphFieldResult, triple);
			if(!(vertexTarget.getType()==OntClass.BUSINESSMEDIATOR && StringUtilities.matchByName(vertexTarget.getBaseName(), _GK_EXCLUDED)))
			{
				graphFieldResultSingle.findOrCreateTriple(triple);
				
				addModules(moduleList, triple);
				
				// pos is the column of the reached vertex in list, or -1 if it is not a listed
				// system. E.g. row 0 reaching the system at index 2 sets cell (0,2) and adds the
				// USES edge from list.get(0) to list.get(2) in the combined graph.
				int pos = list.indexOf(vertexTarget);
				if(pos!=-1 && row<matrix.getSize1() && pos<matrix.getSize1())
				{
					matrix.setCell(row,pos);
					Vertex source = _combinedVertexField.findOrCreateVertex(list.get(row));
					Vertex target = _combinedVertexField.findOrCreateVertex(list.get(pos));
					source.addEdge(OntProperty.USES, target);
				}
			}
		}
		
		// Repeats removeExcessVertex until a pass deactivates nothing.
		while(removeExcessVertex(graphFieldResultSingle))
		{
		}
		
		// Folds compound types into their mediators and modules into their business objects,
		// moving their edges onto those vertices.
		collapseVertex(graphFieldResultSingle,OntClass.COMPOUNDTYPE, OntProperty.USES, OntClass.BUSINESSMEDIATOR, vertexStart);
		collapseVertex(graphFieldResultSingle,OntClass.MODULE, OntProperty.USED_BY, OntClass.BUSINESSOBJECT, vertexStart);
		collapseVertex(graphFieldResultSingle,OntClass.MODULE, OntProperty.EXECUTED_BY, OntClass.BUSINESSOBJECT, vertexStart);

		
		// Repeats while a pass still collapses some module into a business object it is CALLED_BY.
		while(collapseVertex(graphFieldResultSingle,OntClass.MODULE, OntProperty.CALLED_BY, OntClass.BUSINESSOBJECT, vertexStart))
		{
		}

		// Runs after collapsing, which can leave vertices with no edges.
		removeOrphanVertex(graphFieldResultSingle);
		
		// Groups mediators and business objects with the systems they are linked to, into clusters
		// named after each system.
		clusterVertex(graphFieldResultSingle,vertexStart,OntClass.BUSINESSMEDIATOR,OntProperty.USES,OntClass.SYSTEMINFORMATION);
		clusterVertex(graphFieldResultSingle,vertexStart,OntClass.BUSINESSOBJECT,OntProperty.USED_BY,OntClass.SYSTEMINFORMATION);
		
		// Only SUBSYSTEM scope reduces the graph further to systems.
		if(scope==DependencyScope.SUBSYSTEM)
		{
			collapseSubsystemClusters(graphFieldResultSingle);
		}
		
		// Both files are named by the per-vertex graph's field ID.
		PrintWriter outRDF = getPrintWriter(graphFieldResultSingle.getFieldID()+".rdf");
		PrintWriter outList = getPrintWriter(graphFieldResultSingle.getFieldID()+".txt");
		
		for(String name : moduleList)
		{
			outList.println(name);
		}
		graphFieldResultSingle.toRDF(outRDF);
		
		for(int p=0;p<size;p++)
		{
			// The pattern pads each value to two digits after a space, e.g. 1 gives " 01".
			DecimalFormat formatter = new DecimalFormat(" 00");
			CoreLogger.println(formatter.format(matrix.getCell(row,p)));
		}
		return  graphFieldResultSingle;
	}

	/**
	 * Calls copyEdges between each system and the other members of its cluster, removes the edges
	 * on a system that point back to itself, and calls copyEdges between each system and the
	 * modules it CALLS. Clusters, mediators, business objects and modules are deactivated along
	 * the way.
	 */
	private void collapseSubsystemClusters(Graph graphFieldResultSingle) 
	{
		Iterator<Vertex> iter = graphFieldResultSingle.getIterator(OntClass.SYSTEMINFORMATION);
		while(iter.hasNext())
		{
			Vertex vertex = iter.next();
			Vertex vertexCluster = vertex.getFirstVertex(OntProperty.ASSIGNED_TO_CLUSTER, OntClass.CLUSTER);
			if(vertexCluster!=null)
			{
				for(Edge edge : vertexCluster.getEdges(OntProperty.CLUSTER_CONTAINS))
				{
					Vertex targetVertex = edge.getTargetVertex();
					if(targetVertex!=vertex)
					{
						try 
						{
							vertex.copyEdges(targetVertex);
						}
						catch(Exception e)
						{
							CoreLogger.captureException(e);
						}
					}
				}
			}
		}
		
		graphFieldResultSingle.deactivateAllVerteces(OntClass.CLUSTER);
		graphFieldResultSingle.deactivateAllVerteces(OntClass.BUSINESSMEDIATOR);
		graphFieldResultSingle.deactivateAllVerteces(OntClass.BUSINESSOBJECT);
		
		Iterator<Vertex> iter1 = graphFieldResultSingle.getIterator(OntClass.SYSTEMINFORMATION);
		while(iter1.hasNext())
		{
			Vertex vertex = iter1.next();
			Iterator<Edge> iterRel = vertex.getEdgeIterator();
			while(iterRel.hasNext())
			{
				Edge edge = iterRel.next();
				if(vertex == edge.getTargetVertex())
				{
					vertex.deleteEdgeAndInverse(edge);
				}
			}
		}
		
		Iterator<Vertex> iter2 = graphFieldResultSingle.getIterator(OntClass.SYSTEMINFORMATION);
		while(iter2.hasNext())
		{
			Vertex vertex = iter2.next();
			for(Edge edge : vertex.getEdges(OntProperty.CALLS, OntClass.MODULE))
			{
				Vertex vertexTarget = edge.getTargetVertex();
				try 
				{
					vertex.copyEdges(vertexTarget);
				}
				catch(Exception e)
				{
					CoreLogger.captureException(e);
				}
			}
		}
		
		graphFieldResultSingle.deactivateAllVerteces(OntClass.MODULE);

	}

	/**
	 * The set keeps each module base name once, whether the module was the source or the target.
	 */
	private void addModules(Set<String> moduleList, VertexTriple triple) 
	{
		Vertex source = triple.getSourceVertex();
		Vertex target = triple.getTargetVertex();
		if(source.getType()==OntClass.MODULE)
		{
			moduleList.add(source.getBaseName());
		}
		if(target.getType()==OntClass.MODULE)
		{
			moduleList.add(target.getBaseName());
		}
	}

	/**
	 * For each source-class vertex with a prop edge to a target-class vertex, adds both to a
	 * cluster named after the target; e.g. mediators M1 and M2 that USE system S share the one
	 * cluster "S", found or created by name.
	 */
	private void clusterVertex(Graph graph, Vertex vertexStart, OntClass source, OntProperty prop, OntClass target)
	{
		Iterator<Vertex> iter = graph.getIterator(source);
		while(iter.hasNext())
		{
			Vertex vertex = iter.next();
			for(Edge edge : vertex.getEdges(prop,target))
			{
				Vertex targetVertex = edge.getTargetVertex();
				Vertex vertexCluster = graph.findOrCreateVertex(OntClass.CLUSTER, targetVertex.getBaseName());
				vertexCluster.addEdge(OntProperty.CLUSTER_CONTAINS, vertex);
				vertexCluster.addEdge(OntProperty.CLUSTER_CONTAINS, targetVertex);
			}
		}
	}
	
	/**
	 * Moves each occ vertex except vertexStart into a cluster named by the converted class name.
	 * Any previous cluster is detached from the vertex and linked under the new cluster; nothing
	 * is done when vertexStart is absent from graph.
	 */
	private void clusterVertex(Graph graph, Vertex vertexStart, OntClass occ) throws ClassNotFoundException, IOException
	{
		Iterator<Vertex> iter = graph.getIterator(occ); 
		while(iter.hasNext())
		{
			Vertex vertex = iter.next();
			Vertex test = graph.findVertex(vertexStart);
			if(test!=null && test!=vertex)
			{
				Vertex vertexClusterOrig = vertex.getFirstVertex(OntProperty.ASSIGNED_TO_CLUSTER,OntClass.CLUSTER);
				if(vertexClusterOrig!=null)
				{
					vertex.deleteEdgeAndInverse(OntProperty.ASSIGNED_TO_CLUSTER, vertexClusterOrig);
				}
				Vertex vertexCluster = graph.findOrCreateVertex(OntClass.CLUSTER, ClientSettings.getInstance().convertOntClassName(occ.toString()));
				vertex.addEdge(OntProperty.ASSIGNED_TO_CLUSTER, vertexCluster);
				if(vertexClusterOrig!=null)
				{
					vertexCluster.addEdge(OntProperty.ASSIGNED_TO_CLUSTER, vertexClusterOrig);
				}
			}
		}
	}
	
	/**
	 * Deactivates vertices that have no edge; an exception is logged and ends the pass.
	 */
	private void removeOrphanVertex(Graph graph) 
	{
		try
		{
			Iterator<Vertex> iter = graph.getIterator();
			while(iter.hasNext())
			{
				Vertex vertex = iter.next();
				if(vertex.getFirstEdge()==null)
				{
					vertex.deactivate();
				}
			}
		}
		catch(Exception e)
		{
			CoreLogger.captureException(e);
		}
	}

	
	/**
	 * For each source-class vertex that has a prop edge to a target-class vertex, copies its other
	 * edges onto that target, then deactivates it. E.g. module M USED_BY object B with a CALLS
	 * edge to N gives B a CALLS edge to N. The start vertex first gets an EXTERNALRESOURCE of the
	 * same base name that USES it. Returns true if any vertex was collapsed.
	 */
	private boolean collapseVertex(Graph graph, OntClass source, OntProperty prop, OntClass target, Vertex startVertex) 
	{
		boolean result = false;
		Iterator<Vertex> iter = graph.getIterator(source);
		while(iter.hasNext())
		{
			Vertex vertexSource = iter.next();
			if(startVertex.equivalentTo(vertexSource))
			{
				Vertex vertexExternal = graph.findOrCreateVertex(OntClass.EXTERNALRESOURCE, vertexSource.getBaseName());
				vertexExternal.addEdge(OntProperty.USES, vertexSource);
			}
			Vertex vertexTarget = vertexSource.getFirstVertex(prop, target);
			if(vertexTarget!=null)
			{
				Iterator<Edge> iterRel = vertexSource.getUnsortedEdges();
				while(iterRel.hasNext())
				{
					Edge edge = iterRel.next();
					if(vertexTarget!=edge.getTargetVertex())
					{
						vertexTarget.addEdge(edge.getEdgeType(), edge.getTargetVertex());
					}
				}
				vertexSource.deactivate();
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Makes one pass and returns true if it deactivated any vertex; an exception is logged and
	 * ends the pass.
	 */
	private boolean removeExcessVertex(Graph graph) 
	{
		boolean result = false;
		
		try
		{
			Iterator<Vertex> iter = graph.getIterator();
			while(iter.hasNext())
			{
				Vertex vertex = iter.next();
				if(isRemovable(vertex))
				{
					result = true;
					vertex.deactivate();
				}
			}
		}
		catch(Exception e)
		{
			CoreLogger.captureException(e);
		}
		return result;
	}
	
	/**
	 * Systems and types not handled here are never removable. A compound type is removable without
	 * a USES mediator, and a module when getFirstVertex finds no CALLED_BY, CALLS, READ or UPDATE
	 * neighbour.
	 */
	private boolean isRemovable(Vertex vertex) throws ClassNotFoundException, IOException
	{
		boolean result = false;
		if(vertex.getType()==OntClass.SYSTEMINFORMATION)
		{
			result = false;
		}
		else if(vertex.getType()==OntClass.COMPOUNDTYPE)
		{
			if(vertex.getFirstVertex(OntProperty.USES, OntClass.BUSINESSMEDIATOR)==null)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		else if(vertex.getType()==OntClass.MODULE)
		{
			if(vertex.getFirstVertex(OntProperty.CALLED_BY, OntProperty.CALLS,OntProperty.READ,OntProperty.UPDATE)==null)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		return result;
		
	}
	
	/**
	 * Stops at the first edge whose type isForwardRelation accepts.
	 */
	private boolean hasForwardEdge(Vertex vertex) throws ClassNotFoundException, IOException
	{
		boolean result = false;
		Iterator<Edge> iterRel = vertex.getEdgeIterator();
		while(iterRel.hasNext())
		{
			Edge edge = iterRel.next();
			if(OntologyUtilities.isForwardRelation(edge.getEdgeType()))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Copies both ends into graphResult and links them by USES whatever the triple's relation. It
	 * returns the walked target, not the copy, so list.indexOf compares it with the original
	 * system vertices.
	 */
	private Vertex buildResultGraph(Graph graphResult, VertexTriple triple) 
	{
		Vertex vertexSource = triple.getSourceVertex();
		Vertex vertexTarget = triple.getTargetVertex();
		
		Vertex source = graphResult.findOrCreateVertex(vertexSource);
		Vertex target = graphResult.findOrCreateVertex(vertexTarget);
		source.addEdge(OntProperty.USES, target);
		
		return vertexTarget;
	}


	/**
	 * Filters the accumulated vertices by exact type; the result is empty before any trace has
	 * run.
	 */
	public VertexSet getDependencyList(OntClass occ) 
	{
		VertexSet list = new VertexSet();
		for(Vertex item : _dependencyList)
		{
			if(item.getType() == occ)
			{
				list.add(item);
			}
		}
		
		return list;
	}
}
